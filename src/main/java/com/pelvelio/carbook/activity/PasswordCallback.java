package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ToastUtil;

import java.util.Map;

/**
 * Reply to the password change (10020): the server's message is shown; on success the screen
 * closes.
 */
class PasswordCallback extends ResponseCallback {

	private final ChangePWDActivity owner;

	PasswordCallback(ChangePWDActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		// The message is shown before the screen finishes. On failure the screen stays open, so
		// the user can try again.
		ToastUtil.show(owner, reply.get("msg"));
		owner.finish();
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		ToastUtil.show(owner, message);
	}
}
