package com.pelvelio.carbook.mine.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Asks for a registration code (10000) for the typed phone number; the reply goes to codeReply
 * and RegisterVolHandler gets message 0.
 */
class RegisterVolCodeTask implements Runnable {

	private final RegisterActivityVol owner;

	RegisterVolCodeTask(RegisterActivityVol owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The reply, null when the request failed, is stored before message 0, so the handler
		// reads this reply.
		owner.codeReply = new UserInfoService().getIdentifyCode(owner.usernameInput.getText().toString());
		owner.handler.sendEmptyMessage(0);
	}
}
