package com.pelvelio.carbook.mine.fragment;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Off the main thread: 10004 (personal information of the user) into the page's personalReply and
 * userInfo, then the page's handler shows it.
 */
class LoadUserInfoTask implements Runnable {

	private final MineFragment owner;

	LoadUserInfoTask(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.personalReply = new UserInfoService().getPersonalList(owner.uid);
		// userInfo becomes null when the request failed, so refreshUserInfo sees no user.
		owner.userInfo = owner.personalReply == null ? null : owner.personalReply.getData();
		owner.handler.sendEmptyMessage(0);
	}
}
