package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Sets the new password (10003) for the typed phone or email; the reply goes to
 * resetReply and the handler gets message 2.
 */
class ResetPasswordTask implements Runnable {

	private final ForgetPwdActivity_bak owner;

	ResetPasswordTask(ForgetPwdActivity_bak owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The arguments go as account, new password, code. resetReply is set before message 2, so
		// the handler can read it.
		owner.resetReply = new UserInfoService().updatePwd(owner.phoneEdit.getText().toString(),
				owner.pwdEdit.getText().toString(), owner.identifyEdit.getText().toString());
		owner.handler.sendEmptyMessage(2);
	}
}
