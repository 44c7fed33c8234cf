/*
 * Reacts to the profile-update reply. On success it toasts, updates the nickname label and the
 * cached user info when a nickname was sent, and redraws both avatar views from the owner's
 * imageUri. On failure it toasts the server's message.
 */
package com.pelvelio.carbook.fragment;

import android.text.TextUtils;

import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ToastUtil;

import java.util.Map;

/**
 * The 10007 reply: a new nickname is shown and kept; a new avatar (the uploaded file) is shown.
 */
class ProfileUpdateCallback extends ResponseCallback {

	private final MineFragment owner;
	/**
	 * Null or empty means the nickname did not change, which skips both the label and the
	 * user-info update.
	 */
	private final String nickname;

	ProfileUpdateCallback(MineFragment owner, String nickname) {
		this.owner = owner;
		this.nickname = nickname;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		ToastUtil.showToast(owner.getActivity(), "用户信息修改成功");
		if (!TextUtils.isEmpty(nickname)) {
			owner.tv_nicknameText.setText(nickname);
			owner.userInfo.setNickname(nickname);
		}
		// imageUri is read from the owner when the reply arrives, not when the request was made.
		if (owner.imageUri != null) {
			owner.imageLoader.displayImage(owner.imageUri, owner.iv_userFace, owner.displayOptions);
			owner.imageLoader.displayImage(owner.imageUri, owner.avatarImg, owner.displayOptions);
		}
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		ToastUtil.showToast(owner.getActivity(), message);
	}
}
