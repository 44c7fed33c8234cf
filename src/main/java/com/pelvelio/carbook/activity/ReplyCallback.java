package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.net.ResponseCallback;

import java.util.Map;

/**
 * Answer to DetailsActivity's reply (30004, 30011 or 20001): on success the text box empties and
 * the count goes up by one; the server's message is shown either way.
 */
class ReplyCallback extends ResponseCallback {

	private final DetailsActivity owner;

	ReplyCallback(DetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		owner.showToast(reply.get("msg"));
		owner.replyEditText.setText("");
		// The count is raised here by one rather than re-read from the server. The label is
		// rebuilt from that count.
		owner.commentCount++;
		owner.commentCountText.setText(owner.commentCount + "条回复");
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		owner.showToast(message);
	}

	@Override
	protected void onFinish(Map<String, String> reply) {
		// The loading view is closed here, not in onSuccess or onFailure.
		owner.hideLoading();
	}
}
