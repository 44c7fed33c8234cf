package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Sets the new password (10003) for the typed phone number; the reply goes to resetReply
 * and the handler gets message 2.
 */
class SubmitNewPasswordTask implements Runnable {

	private final ForgetPwdActivityVol owner;

	SubmitNewPasswordTask(ForgetPwdActivityVol owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The typed phone number is sent as the account, followed by the new password and the
		// code. resetReply is set before message 2.
		owner.resetReply = new UserInfoService().updatePwd(owner.usernameEdit.getText().toString(),
				owner.pwdEdit.getText().toString(), owner.identifyCodeEdit.getText().toString());
		owner.handler.sendEmptyMessage(2);
	}
}
