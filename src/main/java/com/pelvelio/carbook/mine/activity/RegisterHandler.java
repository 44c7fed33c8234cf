/*
 * Binds the abstract accessors of IdentifyCodeHandler to RegisterActivity's fields, so the shared
 * code reply and 60-second countdown read and write the screen's codeReply, rightButton and
 * secondsLeft directly.
 */
package com.pelvelio.carbook.mine.activity;

import android.widget.Button;

import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.util.ToastUtil;

/**
 * Replies of RegisterActivity on the main thread (see IdentifyCodeHandler); message 2 is
 * the register reply.
 */
class RegisterHandler extends IdentifyCodeHandler {

	private final RegisterActivity owner;

	RegisterHandler(RegisterActivity owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected NewCarInfo codeReply() {
		return owner.codeReply;
	}

	@Override
	protected Button codeButton() {
		return owner.rightButton;
	}

	@Override
	protected int secondsLeft() {
		return owner.secondsLeft;
	}

	@Override
	protected void setSecondsLeft(int seconds) {
		owner.secondsLeft = seconds;
	}

	@Override
	protected void submitReplied() {
		// Closes the loading dialog on every register reply, even a null one, which registered()
		// then skips without showing any message.
		ToastUtil.dismissLoading();
		registered(owner.registerReply);
	}
}
