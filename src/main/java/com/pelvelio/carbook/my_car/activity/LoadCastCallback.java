package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Loads the last amount of each cost kind (40001) on a worker thread; the reply (null on
 * failure) is left in the screen's jsonString for its handler.
 */
class LoadCastCallback implements Runnable {
	private final MyCarTotalCastActivity owner;
	private final UserInfoService service;
	private final String uid;
	private final String mid;

	LoadCastCallback(MyCarTotalCastActivity owner) {
		this.owner = owner;
		// The service, uid and mid are captured when the task is built, so later changes to the
		// screen's fields don't change this request.
		this.service = owner.httpHelper;
		this.uid = owner.uid;
		this.mid = owner.mid;
	}

	@Override
	public void run() {
		owner.jsonString = service.getMyCarTotal40001(uid, mid);
		owner.handler.sendEmptyMessage(0);
	}
}
