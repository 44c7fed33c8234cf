package com.pelvelio.carbook.mine.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Registers (10001) the typed phone number with the password; this screen has no nickname,
 * purchase date or mileage, so those go empty. The reply goes to registerReply and
 * RegisterVolHandler gets message 2.
 */
class RegisterVolSubmitTask implements Runnable {

	private final RegisterActivityVol owner;

	RegisterVolSubmitTask(RegisterActivityVol owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The second argument, the nickname, is empty because this screen has none. The two later
		// empty values stand for date and mileage.
		owner.registerReply = new UserInfoService().userRegister(owner.usernameInput.getText().toString(), "",
				owner.passwordInput.getText().toString(), owner.codeInput.getText().toString(), "", "", owner.imageFile);
		// Message 2 is sent only after registerReply is stored.
		owner.handler.sendEmptyMessage(2);
	}
}
