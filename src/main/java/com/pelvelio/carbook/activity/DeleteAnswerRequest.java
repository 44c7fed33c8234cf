package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.net.ResponseCallback;

import java.util.Map;

/**
 * The reply to a delete (20005, 30012 or 30007): on success the row leaves the list; the
 * server's message is shown either way.
 */
class DeleteAnswerRequest extends ResponseCallback {

	private final MyAnswerActivity owner;
	private final int position;

	DeleteAnswerRequest(MyAnswerActivity owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		// remove(int) removes by index, not by object; position is the row captured when the
		// delete was asked for.
		owner.answers.remove(position);
		owner.adapter.notifyDataSetChanged();
		owner.showToast(reply.get("msg"));
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		owner.showToast(message);
	}
}
