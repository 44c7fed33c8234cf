package com.pelvelio.carbook.home.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvelio.carbook.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message 0: the detail in detailJson gives the reply count (a topic counts its replies) and the
 * title. Message 1: the reply's answer is shown; on success the text, the photo preview and the
 * photo go. The loading dialog closes either way.
 */
class DetailsHandler extends Handler {

	private final DetailsActivity owner;

	DetailsHandler(DetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is hidden first, so it closes on every path below, failures included.
		owner.hideLoading();
		// Message 0 reads the detailJson left by the load task. Any other message carries its
		// reply in obj.
		String json = msg.what == 0 ? owner.detailJson : (String) msg.obj;
		if (json == null) {
			ToastUtil.show(owner, "加载失败");
			return;
		}
		try {
			if (msg.what == 0) {
				JSONObject data = new JSONObject(json).getJSONObject("data");
				if (owner.detailType == 3) {
					// A guide topic counts the entries of its replys array. Other types show the
					// reply's comments value, "0" when absent.
					owner.top_back_btn_right_text.setText(data.getJSONArray("replys").length() + "条回复");
					owner.cachedTitle = data.getJSONObject("guide").optString("title");
				} else {
					owner.top_back_btn_right_text.setText(data.optString("comments", "0") + "条回复");
					owner.cachedTitle = data.optString("name");
				}
			} else {
				JSONObject reply = new JSONObject(json);
				ToastUtil.show(owner, reply.optString("msg"));
				// Only status "100" clears the form. Any other status keeps the text and the
				// photo.
				if ("100".equals(reply.optString("status"))) {
					owner.et_usecar_all_replays_huifu_content.setText("");
					owner.iv_usecar_all_replays_huifu_image.setVisibility(View.GONE);
					owner.cacheFile = null;
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key shows the same failure toast.
			ToastUtil.show(owner, "加载失败");
		}
	}
}
