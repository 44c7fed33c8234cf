package com.pelvelio.carbook.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets "com.stg.guideapp.register", which RegisterVolHandler sends once an account is created;
 * the login screen is then closed.
 */
class LoginReceiver extends BroadcastReceiver {

	private final LoginActivity owner;

	LoginReceiver(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not read; any broadcast that reaches this receiver closes the screen.
		owner.finish();
	}
}
