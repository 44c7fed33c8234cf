/*
 * Applies a confirmed gender change: the gender label and the cached user info are updated only on
 * success, and both outcomes show a toast.
 */
package com.pelvelio.carbook.fragment;

import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ToastUtil;

import java.util.Map;

/**
 * The 10011 reply: the chosen gender is shown and kept (1 for 男, 0 for 女).
 */
class GenderUpdateCallback extends ResponseCallback {

	private final MineFragment owner;
	private final String gender;

	GenderUpdateCallback(MineFragment owner, String gender) {
		this.owner = owner;
		this.gender = gender;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		owner.tv_genderText.setText(gender);
		// Any value other than 男 is stored as 0.
		owner.userInfo.setGender(gender.equals("男") ? 1 : 0);
		ToastUtil.showToast(owner.getActivity(), "用户信息修改成功");
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		ToastUtil.showToast(owner.getActivity(), message);
	}
}
