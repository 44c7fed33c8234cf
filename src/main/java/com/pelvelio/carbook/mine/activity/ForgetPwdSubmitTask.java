package com.pelvelio.carbook.mine.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Sets the new password (10003) for the typed phone or email; the reply goes to resetReply and
 * ForgetPwdHandler gets message 2.
 */
class ForgetPwdSubmitTask implements Runnable {

	private final ForgetPwdActivity owner;

	ForgetPwdSubmitTask(ForgetPwdActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The order is account, new password, then code. resetReply is set before message 2 is
		// sent.
		owner.resetReply = new UserInfoService().updatePwd(owner.phoneEdit.getText().toString(),
				owner.pwdEdit.getText().toString(), owner.identifyEdit.getText().toString());
		owner.handler.sendEmptyMessage(2);
	}
}
