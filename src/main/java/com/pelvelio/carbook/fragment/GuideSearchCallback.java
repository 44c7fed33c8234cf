package com.pelvelio.carbook.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.net.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * The 20018 reply: page 1 replaces the question list, later pages are added under it; a full
 * page (ten or more) turns load-more on.
 */
class GuideSearchCallback extends ResponseCallback {

	private final GuideFragment owner;

	GuideSearchCallback(GuideFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		List<UseCar20002Data> list = new Gson().fromJson(reply.get("data"),
				new TypeToken<List<UseCar20002Data>>() {
				}.getType());
		// Page 1 clears both lists even when the reply is empty, so a new search with no hits
		// shows nothing.
		if (owner.page == 1) {
			owner.questions.clear();
			owner.allQuestions.clear();
		}
		if (list != null) {
			owner.questions.addAll(list);
			owner.allQuestions.addAll(list);
		}
		owner.adapter.notifyDataSetChanged();
		// Ten or more results count as a full page: 10 enables load-more, while 9 or a null list
		// turns it off.
		owner.hasMore = list != null && list.size() >= 10;
		owner.listView.setPullLoadEnable(owner.hasMore);
	}

	@Override
	protected void onFinish(Map<String, String> reply) {
		owner.stopRefreshing();
		owner.hideLoading();
	}
}
