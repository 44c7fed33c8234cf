package com.pelvelio.carbook.guide.fragment;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Asks for the guide categories (20013) on a worker thread; the reply goes to GuideHandler as
 * message CATEGORIES.
 */
class GuideListTask implements Runnable {

	private final GuideFragment owner;
	private final UserInfoService service;

	GuideListTask(GuideFragment owner) {
		this.owner = owner;
		this.service = owner.httpHelper;
	}

	@Override
	public void run() {
		// The network call runs here, off the main thread. Whatever it returns goes to the handler
		// unchecked.
		String json = service.get20013();
		owner.handler.obtainMessage(GuideHandler.CATEGORIES, json).sendToTarget();
	}
}
