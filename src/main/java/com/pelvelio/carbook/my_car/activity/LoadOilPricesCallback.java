package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Loads the fuel price list (50003) on a worker thread; the reply (null on failure) is left in
 * the screen's jsonString for its handler.
 */
class LoadOilPricesCallback implements Runnable {
	private final MyCarOilPriceActivity owner;
	private final UserInfoService service;
	private final String uid;

	LoadOilPricesCallback(MyCarOilPriceActivity owner) {
		this.owner = owner;
		// The service and uid are captured when the task is built, so later changes on the screen
		// don't change this request.
		this.service = owner.httpHelper;
		this.uid = owner.uid;
	}

	@Override
	public void run() {
		owner.jsonString = service.getOilPriceList(uid);
		owner.handler.sendEmptyMessage(0);
	}
}
