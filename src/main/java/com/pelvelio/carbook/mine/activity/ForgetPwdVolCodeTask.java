package com.pelvelio.carbook.mine.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Asks for a password-reset code (10008) for the typed phone number; the reply goes to codeReply
 * and ForgetPwdVolHandler gets message 0.
 */
class ForgetPwdVolCodeTask implements Runnable {

	private final ForgetPwdActivityVol owner;

	ForgetPwdVolCodeTask(ForgetPwdActivityVol owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The field is read on this thread. codeReply is set before message 0, so the handler sees
		// the reply.
		owner.codeReply = new UserInfoService().getPwdIdentifyCode(owner.usernameEdit.getText().toString());
		owner.handler.sendEmptyMessage(0);
	}
}
