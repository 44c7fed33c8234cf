package com.pelvelio.carbook.activity;

import android.os.Handler;
import android.os.Message;

import com.pelvelio.carbook.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the detail reply of LoadDetailsTask (obj, what = category): the reply count, whether the
 * user has collected the item, and the title and text a share sends. A topic (3) has them under
 * data.guide, with its replies counted; a thing or course under data.
 */
class DetailsHandler extends Handler {

	private final DetailsActivity owner;

	DetailsHandler(DetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Loading is hidden first, so every path below, failures included, closes it.
		owner.hideLoading();
		// A null obj means no reply, as when the category is not 1 to 3.
		if (msg.obj == null) {
			owner.showToast(owner.getString(R.string.load_text_failure));
			return;
		}
		try {
			JSONObject reply = new JSONObject((String) msg.obj);
			// Only status "100" counts as success; otherwise the server's msg is shown and the
			// fields stay unchanged.
			if (!"100".equals(reply.optString("status"))) {
				owner.showToast(reply.optString("msg"));
				return;
			}
			JSONObject data = reply.getJSONObject("data");
			if (msg.what == 3) {
				JSONObject guide = data.getJSONObject("guide");
				// A topic's count is the length of its replys array, not a field.
				owner.commentCount = data.getJSONArray("replys").length();
				// A missing iscollect counts as not collected.
				owner.favoriteState = guide.optString("iscollect", "0");
				owner.title = guide.optString("title");
				owner.shareContent = guide.optString("content");
			} else {
				// A missing comments defaults to "0"; only a JSONException is caught below.
				owner.commentCount = Integer.parseInt(data.optString("comments", "0"));
				owner.favoriteState = data.optString("iscollect", "0");
				owner.title = data.optString("name");
				owner.shareContent = data.optString("shortdesc");
			}
			owner.shareTitle = owner.title;
			owner.commentCountText.setText(owner.commentCount + "条回复");
			// Any state other than "0" shows the filled heart, as CollectCallback's flip expects.
			owner.collectButton.setImageResource(
					"0".equals(owner.favoriteState) ? R.drawable.xihuan_1 : R.drawable.xihuan_2);
		} catch (JSONException e) {
			owner.showToast(owner.getString(R.string.load_text_failure));
		}
	}
}
