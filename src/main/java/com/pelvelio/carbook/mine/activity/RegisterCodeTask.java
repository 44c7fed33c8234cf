package com.pelvelio.carbook.mine.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Asks for a registration code (10000) for the typed phone or email; the reply goes to codeReply
 * and RegisterHandler gets message 0.
 */
class RegisterCodeTask implements Runnable {

	private final RegisterActivity owner;

	RegisterCodeTask(RegisterActivity owner) {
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
