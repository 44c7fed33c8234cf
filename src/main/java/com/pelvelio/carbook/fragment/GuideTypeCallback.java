/*
 * On success, replaces the fragment's guideTypes with the parsed data list and redraws the
 * category table; onFinish hides the loading indicator either way.
 */
package com.pelvelio.carbook.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.model.GuideTypeInfo;
import com.pelvelio.carbook.net.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * The 20013 reply: the guide categories, shown as the category table.
 */
class GuideTypeCallback extends ResponseCallback {

	private final GuideFragment owner;

	GuideTypeCallback(GuideFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		List<GuideTypeInfo> types = new Gson().fromJson(reply.get("data"),
				new TypeToken<List<GuideTypeInfo>>() {
				}.getType());
		owner.guideTypes.clear();
		// A null parse result, for example from a missing data field, leaves the list empty, and
		// the table is still redrawn.
		if (types != null) {
			owner.guideTypes.addAll(types);
		}
		owner.showGuideTable();
	}

	@Override
	protected void onFinish(Map<String, String> reply) {
		owner.hideLoading();
	}
}
