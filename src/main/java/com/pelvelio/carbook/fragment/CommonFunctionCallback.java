/*
 * On success, Gson parses the reply's data field into CommonInfo entries, which are copied into
 * the fragment's items, and a new ItemAdapter built with the fragment's callback is attached. A
 * failure shows the message as a toast.
 */
package com.pelvelio.carbook.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.model.CommonInfo;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.util.adapter.ItemAdapter;

import java.util.List;
import java.util.Map;

/**
 * Answer to CommonFunctionFragment's 90005: the tab's entries fill its list.
 */
class CommonFunctionCallback extends ResponseCallback {

	private final CommonFunctionFragment owner;

	CommonFunctionCallback(CommonFunctionFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		List<CommonInfo> items = new Gson().fromJson(reply.get("data"), new TypeToken<List<CommonInfo>>() {
		}.getType());
		// The list is cleared and refilled rather than replaced because the row callback reads
		// owner.items.
		owner.items.clear();
		owner.items.addAll(items);
		owner.adapter = new ItemAdapter<CommonInfo>(owner.listView.getContext(), owner.items, owner.createCallback());
		owner.listView.setAdapter(owner.adapter);
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		ToastUtil.show(owner.listView.getContext(), message);
	}
}
