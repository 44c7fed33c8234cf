/*
 * Adapts IdentifyCodeHandler to ForgetPwdActivity_bak by handing it the screen's code reply, code
 * button and countdown seconds. On the submit reply it dismisses the shared ToastUtil loading,
 * then passes resetReply to passwordReset.
 */
package com.pelvelio.carbook.activity;

import android.widget.Button;

import com.pelvelio.carbook.mine.activity.IdentifyCodeHandler;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.util.ToastUtil;

/**
 * Replies of ForgetPwdActivity_bak on the main thread (see IdentifyCodeHandler); message 2 is
 * the new-password reply.
 */
class ForgetPwdBakHandler extends IdentifyCodeHandler {

	private final ForgetPwdActivity_bak owner;

	ForgetPwdBakHandler(ForgetPwdActivity_bak owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected NewCarInfo codeReply() {
		return owner.codeReply;
	}

	@Override
	protected Button codeButton() {
		return owner.getIdentifyButton;
	}

	@Override
	protected int secondsLeft() {
		return owner.secondsLeft;
	}

	/**
	 * The countdown lives on the activity; the handler reads and writes it only through these two
	 * methods.
	 */
	@Override
	protected void setSecondsLeft(int seconds) {
		owner.secondsLeft = seconds;
	}

	@Override
	protected void submitReplied() {
		ToastUtil.dismissLoading();
		passwordReset(owner.resetReply);
	}
}
