package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Saves a maintenance record (40004) on a worker thread; the reply goes to the form's handler. The ids and
 * the service are taken when the task is made, because the form closes right after starting it.
 */
class SaveMaintainTask implements Runnable {
	private final MyCarAddCast owner;
	private final UserInfoService service;
	private final String uid;
	private final String mid;
	private final String datetime;
	private final String money;
	private final String curMileage;
	private final String details;
	private final String comments;

	SaveMaintainTask(MyCarAddCast owner, String datetime, String money,
			String curMileage, String details, String comments) {
		this.owner = owner;
		this.service = owner.httpHelper;
		this.uid = owner.uid;
		this.mid = owner.mid;
		this.datetime = datetime;
		this.money = money;
		this.curMileage = curMileage;
		this.details = details;
		this.comments = comments;
	}

	@Override
	public void run() {
		owner.resultText = service.addMaintain(uid, mid, datetime, money, curMileage, details, comments);
		owner.handler.sendEmptyMessage(0);
	}
}
