package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Saves another expense (40006) on a worker thread; the reply goes to the form's handler. The ids and
 * the service are taken when the task is made, because the form closes right after starting it.
 */
class SaveOtherTask implements Runnable {
	private final MyCarAddCast owner;
	private final UserInfoService service;
	private final String uid;
	private final String mid;
	private final String datetime;
	private final String money;
	private final String address;
	private final String comments;

	SaveOtherTask(MyCarAddCast owner, String datetime, String money, String address, String comments) {
		this.owner = owner;
		this.service = owner.httpHelper;
		this.uid = owner.uid;
		this.mid = owner.mid;
		this.datetime = datetime;
		this.money = money;
		this.address = address;
		this.comments = comments;
	}

	@Override
	public void run() {
		owner.resultText = service.addOther(uid, mid, datetime, money, address, comments);
		owner.handler.sendEmptyMessage(0);
	}
}
