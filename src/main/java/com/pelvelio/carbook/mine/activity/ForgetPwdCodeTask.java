package com.pelvelio.carbook.mine.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Asks for a password-reset code (10008) for the typed phone or email; the reply goes to codeReply
 * and ForgetPwdHandler gets message 0.
 */
class ForgetPwdCodeTask implements Runnable {

	private final ForgetPwdActivity owner;

	ForgetPwdCodeTask(ForgetPwdActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The field is read on this thread. codeReply is set before message 0, so the handler sees
		// the reply.
		owner.codeReply = new UserInfoService().getPwdIdentifyCode(owner.phoneEdit.getText().toString());
		owner.handler.sendEmptyMessage(0);
	}
}
