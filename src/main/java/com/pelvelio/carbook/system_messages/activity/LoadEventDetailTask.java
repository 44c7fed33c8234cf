package com.pelvelio.carbook.system_messages.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Loads the announcement (60001) of the screen's detail id; the reply goes to the handler as
 * message 0.
 */
class LoadEventDetailTask implements Runnable {
	private final CommendDetailActivity owner;

	LoadEventDetailTask(CommendDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The reply lands in the shared jsonString; the handler reads it on message 0.
		owner.jsonString = new UserInfoService(owner).getWarnInfo60001(owner.uid, owner.detailId);
		owner.handler.sendEmptyMessage(0);
	}
}
