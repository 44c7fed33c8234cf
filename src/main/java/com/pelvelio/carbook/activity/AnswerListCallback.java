package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.model.MyAnswerResponse;

import java.util.Map;

/**
 * The reply to "20014": page 1 replaces the answers, a later page is added to them; the pull
 * indicators stop whatever the reply.
 */
class AnswerListCallback extends ResponseCallback {

	private final MyAnswerActivity owner;
	private String body;

	AnswerListCallback(MyAnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void got(String result) {
		// onSuccess is handed only a map, so the whole reply is kept here to parse again as
		// MyAnswerResponse.
		body = result;
		super.got(result);
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		MyAnswerResponse response = owner.gson.fromJson(body, MyAnswerResponse.class);
		// Page 1 means a refresh, so old rows are dropped first; a null data leaves the list
		// empty.
		if (owner.page == 1) {
			owner.answers.clear();
		}
		if (response.getData() != null) {
			owner.answers.addAll(response.getData());
		}
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		owner.showToast(message);
	}

	@Override
	protected void onFinish(Map<String, String> reply) {
		// Runs after success and failure alike.
		owner.stopRefreshing();
	}
}
