package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ToastUtils;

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
		ToastUtils.show(owner, reply.get("msg"));
		owner.finish();
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		ToastUtils.show(owner, message);
	}
}
