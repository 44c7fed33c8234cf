/*
 * Binds IdentifyCodeHandler to ForgetPwdActivityVol. The hooks hand it the activity's code reply,
 * its right-hand button as the get-code button, and the countdown held in secondsLeft. On the
 * submit reply the screen's own hideLoading runs, then passwordReset takes resetReply.
 */
package com.pelvelio.carbook.mine.activity;

import android.widget.Button;

import com.pelvelio.carbook.model.NewCarInfo;

/**
 * Replies of ForgetPwdActivityVol on the main thread (see IdentifyCodeHandler); message 2 is
 * the new-password reply.
 */
class ForgetPwdVolHandler extends IdentifyCodeHandler {

	private final ForgetPwdActivityVol owner;

	ForgetPwdVolHandler(ForgetPwdActivityVol owner) {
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
		owner.hideLoading();
		passwordReset(owner.resetReply);
	}
}
