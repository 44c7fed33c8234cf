package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.model.MyCollectResponse;

import java.util.Map;

/**
 * The reply to "20010": page 1 replaces the collects, a later page is added to them; the pull
 * indicators stop whatever the reply.
 */
class CollectListCallback extends ResponseCallback {

	private final MyCollectionActivity owner;
	private String body;

	CollectListCallback(MyCollectionActivity owner) {
		this.owner = owner;
	}

	@Override
	public void got(String result) {
		// onSuccess is handed only a map, so the whole reply is kept here to parse again as
		// MyCollectResponse.
		body = result;
		super.got(result);
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		MyCollectResponse response = owner.gson.fromJson(body, MyCollectResponse.class);
		// Page 1 means a refresh, so old rows are dropped first; a null data leaves the list
		// empty.
		if (owner.page == 1) {
			owner.collects.clear();
		}
		if (response.getData() != null) {
			owner.collects.addAll(response.getData());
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
