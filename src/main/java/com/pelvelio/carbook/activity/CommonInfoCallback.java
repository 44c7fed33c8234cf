/*
 * Handles the 90004 reply for CommonFuncitonActivity. The data field is parsed as a list of
 * CommonInfo, which replaces the owner's commonInfos and is passed to updateView. Failures are
 * shown as toasts, and onFinish closes the loading dialog.
 */
package com.pelvelio.carbook.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.model.CommonInfo;
import com.pelvelio.carbook.net.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Answer to CommonFuncitonActivity's 90004: the categories become its tabs and pages.
 */
class CommonInfoCallback extends ResponseCallback {

	private final CommonFuncitonActivity owner;

	CommonInfoCallback(CommonFuncitonActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		List<CommonInfo> infos = owner.gson.fromJson(reply.get("data"), new TypeToken<List<CommonInfo>>() {
		}.getType());
		// Clearing first keeps a repeated reply from doubling the categories.
		owner.commonInfos.clear();
		owner.commonInfos.addAll(infos);
		owner.updateView(owner.commonInfos);
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		owner.showToast(message);
	}

	@Override
	protected void onFinish(Map<String, String> reply) {
		owner.hideLoading();
	}
}
