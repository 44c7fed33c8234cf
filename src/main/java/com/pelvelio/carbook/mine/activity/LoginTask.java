package com.pelvelio.carbook.mine.activity;

/**
 * Logs in (10002) with the typed account and password on a worker thread; the reply goes to
 * loginReply and LoginHandler gets message 0.
 */
class LoginTask implements Runnable {

	private final LoginActivity owner;

	LoginTask(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// This is a blocking call off the main thread. The reply, null on failure, is stored
		// before the message is sent.
		owner.loginReply = owner.httpHelper.userLogin(owner.nameEdit.getText().toString(),
				owner.pwdEdit.getText().toString());
		owner.handler.sendEmptyMessage(0);
	}
}
