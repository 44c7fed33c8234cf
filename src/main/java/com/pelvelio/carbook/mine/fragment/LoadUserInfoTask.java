package com.pelvelio.carbook.mine.fragment;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Off the main thread: 10004 (personal information of the user) into the page's carInfo and
 * userInfo, then the page's handler shows it.
 */
class LoadUserInfoTask implements Runnable {

	private final MineFragment owner;

	LoadUserInfoTask(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.carInfo = new UserInfoService().getPersonalList(owner.uid);
		owner.userInfo = owner.carInfo == null ? null : owner.carInfo.getData();
		owner.handler.sendEmptyMessage(0);
	}
}
