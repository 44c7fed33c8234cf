/*
 * Takes both replies of SettingChildActivity, which worker tasks leave in the screen's fields
 * before sending message 0 or 1; the loading dialog closes first, and the screen closes after any
 * reply.
 */
package com.pelvelio.carbook.mine.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ToastUtil;


/**
 * Replies of SettingChildActivity: 0 the nickname change (the returned nickname is kept), 1 the
 * feedback (its "msg" is shown). The screen closes after either reply.
 */
class SettingChildHandler extends Handler {

	private final SettingChildActivity owner;

	SettingChildHandler(SettingChildActivity owner) {
		// Bound to the main looper, so handleMessage runs on the UI thread although the tasks send
		// from worker threads.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastUtil.dismissLoading();
		switch (msg.what) {
		case 0:
			if (owner.nicknameReply != null && owner.nicknameReply.getData() != null) {
				// An empty nickname in the reply keeps the stored one; the server's message is
				// still shown.
				if (!TextUtils.isEmpty(owner.nicknameReply.getData().getNickname())) {
					owner.userInfo.setNickname(owner.nicknameReply.getData().getNickname());
				}
				ToastUtil.showToast(owner, owner.nicknameReply.getMsg());
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(owner.adviceReply)) {
				ToastUtil.showReplyMessage(owner, owner.adviceReply);
			} else {
				ToastUtil.showToast(owner, R.string.load_data_null);
			}
			break;
		}
		// Runs after every message, failed or null replies included, so the screen closes whatever
		// the outcome.
		owner.finish();
		owner.overridePendingTransition(0, R.anim.leave_from_right);
	}
}
