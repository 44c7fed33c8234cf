package com.pelvelio.carbook.mine.activity;

import android.os.Handler;
import android.os.Message;

import com.pelvelio.carbook.model.SettingUserInfo;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.util.ToastUtil;

/**
 * Login reply on the main thread: closes the progress dialog; on status "100" stores the user
 * fields that a logout clears (GetUserInfo.clear), sets the logged-in flag read by the push
 * receiver and returns 101 to the main screen; otherwise shows the server's message.
 */
class LoginHandler extends Handler {

	private final LoginActivity owner;

	LoginHandler(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog closes first, so it goes away on every reply, including a null one.
		owner.hideLoading();
		// A null reply closes only the dialog. No toast shows and the screen stays open.
		if (owner.loginReply != null) {
			ToastUtil.show(owner, owner.loginReply.getMsg());
			if (owner.loginReply.getStatus().equals("100")) {
				SettingUserInfo user = owner.loginReply.getData();
				owner.userInfo.setUid(user.getId());
				// The account stored is the typed name, not a field of the reply.
				owner.userInfo.setAcount(owner.nameEdit.getText().toString());
				owner.userInfo.setNickname(user.getNickname());
				owner.userInfo.setCardate(user.getCardate());
				owner.userInfo.setMileage(user.getMileage());
				owner.userInfo.setAvatar(user.getAvatar());
				owner.userInfo.setBid(user.getBid());
				owner.userInfo.setYid(user.getYid());
				owner.userInfo.setSid(user.getSid());
				// The flag is set only on status "100", after the user fields are stored.
				PreferenceHelper.putBoolean(owner, PreferenceHelper.FILE_NAME, PreferenceHelper.KEY_LOGGED_IN, true);
				// 101 tells the main screen that the login succeeded.
				owner.setResult(101);
				owner.finish();
			}
		}
	}
}
