package com.pelvelio.carbook.mine.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Registers (10001) the typed phone or email with the nickname and password; this screen has no
 * purchase date or mileage, so those go empty. The reply goes to registerReply and RegisterHandler
 * gets message 2.
 */
class RegisterSubmitTask implements Runnable {

	private final RegisterActivity owner;

	RegisterSubmitTask(RegisterActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The arguments go in order: account, nickname, password, code, two empty values, picture.
		// The empty values stand for the date and mileage this screen does not have.
		owner.registerReply = new UserInfoService().userRegister(owner.usernameInput.getText().toString(),
				owner.nicknameInput.getText().toString(), owner.passwordInput.getText().toString(),
				owner.codeInput.getText().toString(), "", "",
				owner.imageFile);
		// Message 2 is sent only after registerReply is stored.
		owner.handler.sendEmptyMessage(2);
	}
}
