package com.pelvelio.carbook.mine.activity;

import java.io.File;

/**
 * Sends the new nickname (and a picture when given) with 10007 and hands the reply to the
 * screen's handler as message 0.
 */
class UpdateNicknameTask implements Runnable {

	private final SettingChildActivity owner;
	private final String nickname;
	private final File file;

	UpdateNicknameTask(SettingChildActivity owner, String nickname, File file) {
		this.owner = owner;
		this.nickname = nickname;
		this.file = file;
	}

	@Override
	public void run() {
		// The reply is stored before message 0 is sent. The screen closes after the reply whatever
		// its outcome.
		owner.nicknameReply = owner.httpHelper.updateNickPic(owner.uid, nickname, file);
		owner.handler.sendEmptyMessage(0);
	}
}
