/*
 * Parses the 30001 reply's data JSON into CommonInfo entries and replaces the fragment's items
 * with them. It then installs a new adapter built with the fragment's own callback.
 */
package com.pelvelio.carbook.home.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.model.CommonInfo;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.adapter.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * The 30001 reply: the category's entries fill the list.
 */
class CommonFunctionResponse extends ResponseCallback {

	private final CommonFunctionFragment owner;

	CommonFunctionResponse(CommonFunctionFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		List<CommonInfo> items = new Gson().fromJson(reply.get("data"), new TypeToken<List<CommonInfo>>() {
		}.getType());
		// The list is cleared before adding, so a repeated reply replaces the entries instead of
		// appending to them. If the data does not parse to a list, the list stays empty.
		owner.items.clear();
		if (items != null) {
			owner.items.addAll(items);
		}
		owner.adapter = new DataCallback<CommonInfo>(owner.getActivity(), owner.items, owner.createCallback());
		owner.listView.setAdapter(owner.adapter);
	}
}
