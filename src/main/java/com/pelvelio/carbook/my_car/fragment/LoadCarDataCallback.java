package com.pelvelio.carbook.my_car.fragment;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Loads the car overview (40000) for the user and car chosen now, on a worker thread; the reply
 * (null on failure) is left in the fragment's jsonString for its handler.
 */
class LoadCarDataCallback implements Runnable {
	private final MyCarFragment owner;
	private final UserInfoService service;
	private final String uid;
	private final String mid;

	LoadCarDataCallback(MyCarFragment owner) {
		this.owner = owner;
		// Taken now so the worker thread does not read the fragment's fields.
		this.service = owner.httpHelper;
		// Read from the stored session, not the ids taken in onCreate, so a login or a car
		// chosen while away is used by the reload in onResume.
		this.uid = owner.userInfo.getUid();
		this.mid = owner.userInfo.getMid();
	}

	@Override
	public void run() {
		// jsonString is written before the message is sent, so the handler finds this reply when
		// message 0 arrives.
		owner.jsonString = service.getMyCarData(uid, mid);
		owner.handler.sendEmptyMessage(0);
	}
}
