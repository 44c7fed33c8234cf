package com.pelvelio.carbook.activity;

import com.google.gson.Gson;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.model.VersionInfo;

import java.util.Map;

/**
 * The 90002 reply of the main screen: when the server says a newer version exists ("hasnew" is
 * "1") the update dialog opens with its release notes; its confirm button opens the download
 * address.
 */
public class VersionCheckCallback extends ResponseCallback {

	private final MainAvtivityVerTwo activity;

	public VersionCheckCallback(MainAvtivityVerTwo activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		VersionInfo info = new Gson().fromJson(reply.get("data"), VersionInfo.class);
		// The dialog opens only when the reply parses, hasnew is exactly "1" and autoCheckUpdate
		// is set. In every other case nothing happens.
		if (info != null && "1".equals(info.getHasnew()) && activity.autoCheckUpdate) {
			activity.showUpdateDialog(info.getDownurl(), info.getMemo());
		}
	}
}
