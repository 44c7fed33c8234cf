/*
 * Fills the mine page's labels and both avatar views from the data object of a successful reply.
 */
package com.pelvelio.carbook.fragment;

import com.pelvelio.carbook.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The 10004 reply of the mine page: the counts of collects, questions and answers, nickname,
 * gender, phone, the car's brand and series, and the avatar.
 */
class UserInfoCallback extends ResponseCallback {

	private final MineFragment owner;

	UserInfoCallback(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		JSONObject data;
		try {
			// The data field carries a JSON object as text; if it fails to parse, nothing on the
			// page changes.
			data = new JSONObject(reply.get("data"));
		} catch (JSONException e) {
			return;
		}
		// optString gives an empty string for any missing key, so absent fields blank their labels
		// instead of failing.
		owner.tv_collectCountText.setText(data.optString("collects"));
		owner.tv_questionCountText.setText(data.optString("questions"));
		owner.tv_answerCountText.setText(data.optString("answers"));
		owner.tv_nicknameText.setText(data.optString("nickname"));
		String sex = data.optString("sex");
		// A sex value of "1" or "0" picks one of the two gender labels; any other value, including
		// a missing one, shows empty text.
		owner.tv_genderText.setText("1".equals(sex) ? "男" : "0".equals(sex) ? "女" : "");
		owner.tv_phoneText.setText(data.optString("phone"));
		// Brand and series are joined by a space, so with both missing the label holds a single
		// space.
		owner.tv_brandSeriesText.setText(data.optString("brand") + " " + data.optString("series"));
		String avatar = data.optString("avatar");
		// The same URL is loaded into both avatar views.
		owner.imageLoader.displayImage(avatar, owner.avatarImg, owner.displayOptions);
		owner.imageLoader.displayImage(avatar, owner.iv_userFace, owner.displayOptions);
	}
}
