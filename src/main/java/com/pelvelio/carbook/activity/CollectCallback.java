package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.ResponseCallback;

import java.util.Map;

/**
 * Answer to DetailsActivity's collect or uncollect: on success the state and the heart flip; the
 * server's message is shown either way.
 */
class CollectCallback extends ResponseCallback {

	private final DetailsActivity owner;

	CollectCallback(DetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		// The reply is not read for the new state: "0" becomes "1" and anything else "0", so this
		// must mirror the request just sent.
		if ("0".equals(owner.favoriteState)) {
			owner.favoriteState = "1";
			owner.collectButton.setImageResource(R.drawable.xihuan_2);
		} else {
			owner.favoriteState = "0";
			owner.collectButton.setImageResource(R.drawable.xihuan_1);
		}
		owner.showToast(reply.get("msg"));
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		owner.showToast(message);
	}

	@Override
	protected void onFinish(Map<String, String> reply) {
		// Runs after success and failure alike.
		owner.hideLoading();
	}
}
