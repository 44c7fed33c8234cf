package com.pelvelio.carbook.mine.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.util.ToastUtil;

/**
 * The avatar upload reply of SettingActivity: a returned avatar URL is kept for the user and the
 * server's message is shown.
 */
class SettingHandler extends Handler {

	private final SettingActivity owner;

	SettingHandler(SettingActivity owner) {
		// Bound to the main looper, so the reply touches views on the UI thread.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastUtil.dismissLoading();
		// A null reply or null data closes only the dialog and shows no toast.
		if (owner.avatarReply != null && owner.avatarReply.getData() != null) {
			// An empty returned avatar keeps the stored one.
			if (!TextUtils.isEmpty(owner.avatarReply.getData().getAvatar())) {
				owner.userInfo.setAvatar(owner.avatarReply.getData().getAvatar());
			}
			ToastUtil.showToast(owner, owner.avatarReply.getMsg());
		}
	}
}
