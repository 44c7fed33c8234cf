package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.net.ResponseCallback;

import java.util.Map;

/**
 * The reply to "10018": on success the message is shown and the screen closes; a failure shows
 * its message and keeps the form.
 */
class SubmitCarInfoCallback extends ResponseCallback {

	private final InitCarMessageActivity owner;

	SubmitCarInfoCallback(InitCarMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		owner.showToast(reply.get("msg"));
		// The screen closes only on success. After a failure the form stays open so it can be
		// corrected and sent again.
		owner.finish();
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		owner.showToast(message);
	}
}
