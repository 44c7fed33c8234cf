package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Asks for a password-reset code (10008) for the typed phone or email; the reply goes to
 * codeReply and the handler gets message 0.
 */
class GetIdentifyTask implements Runnable {

	private final ForgetPwdActivity_bak owner;

	GetIdentifyTask(ForgetPwdActivity_bak owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// codeReply is filled before message 0 is sent, because the handler reads it through
		// codeReply().
		owner.codeReply = new UserInfoService().getPwdIdentifyCode(owner.phoneEdit.getText().toString());
		owner.handler.sendEmptyMessage(0);
	}
}
