package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Saves a fuel record (40002) on a worker thread; the reply goes to the form's handler. The fuel
 * type id and unit price are the ones picked from the price list; the average consumption is
 * left to the server. The ids and the service are taken when the task is made, because the form
 * closes right after starting it.
 */
class SaveOilTask implements Runnable {
	private final MyCarAddCast owner;
	private final UserInfoService service;
	private final String uid;
	private final String mid;
	private final String datetime;
	private final String lastMileage;
	private final String curMileage;
	private final String volume;
	private final String money;
	private final String address;
	private final String comments;
	private final String oilType;
	private final String price;

	SaveOilTask(MyCarAddCast owner, String datetime, String lastMileage, String curMileage, String volume,
			String money, String address, String comments) {
		this.owner = owner;
		this.service = owner.httpHelper;
		this.uid = owner.uid;
		this.mid = owner.mid;
		this.datetime = datetime;
		this.lastMileage = lastMileage;
		this.curMileage = curMileage;
		this.volume = volume;
		this.money = money;
		this.address = address;
		this.comments = comments;
		this.oilType = owner.oilTypeName;
		this.price = owner.oilPrice;
	}

	@Override
	public void run() {
		owner.resultText = service.addOil(uid, mid, datetime, lastMileage, curMileage, volume, money, "", oilType,
				price, address, comments);
		owner.handler.sendEmptyMessage(0);
	}
}
