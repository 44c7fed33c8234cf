package com.pelvelio.carbook.mine.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Sets the new password (10003) for the typed phone number; the reply goes to resetReply and
 * ForgetPwdVolHandler gets message 2.
 */
class ForgetPwdVolSubmitTask implements Runnable {

	private final ForgetPwdActivityVol owner;

	ForgetPwdVolSubmitTask(ForgetPwdActivityVol owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The order is phone number, new password, then code. resetReply is set before message 2
		// is sent.
		owner.resetReply = new UserInfoService().updatePwd(owner.usernameEdit.getText().toString(),
				owner.pwdEdit.getText().toString(), owner.identifyEdit.getText().toString());
		owner.handler.sendEmptyMessage(2);
	}
}
