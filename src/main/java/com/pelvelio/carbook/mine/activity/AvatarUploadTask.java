package com.pelvelio.carbook.mine.activity;

import java.io.File;

/**
 * Uploads the avatar file with 10007 (the current nickname alongside) and hands the reply to the
 * screen's handler as message 0.
 */
class AvatarUploadTask implements Runnable {

	private final SettingActivity owner;
	private final File file;

	AvatarUploadTask(SettingActivity owner, String filePath, File file) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void run() {
		// The reply is stored before message 0 is sent, so the handler reads it already set.
		owner.avatarReply = owner.httpHelper.updateNickPic(owner.uid, owner.userInfo.getNickname(), file);
		owner.handler.sendEmptyMessage(0);
	}
}
