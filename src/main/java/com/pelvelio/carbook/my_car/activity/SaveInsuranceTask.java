package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Saves an insurance record (40003) on a worker thread; the reply goes to the form's handler. The ids and
 * the service are taken when the task is made, because the form closes right after starting it.
 */
class SaveInsuranceTask implements Runnable {
	private final MyCarAddCast owner;
	private final UserInfoService service;
	private final String uid;
	private final String mid;
	private final String datetime;
	private final String money;
	private final String company;
	private final String years;
	private final String comments;

	SaveInsuranceTask(MyCarAddCast owner, String datetime, String money,
			String company, String years, String comments) {
		this.owner = owner;
		this.service = owner.httpHelper;
		this.uid = owner.uid;
		this.mid = owner.mid;
		this.datetime = datetime;
		this.money = money;
		this.company = company;
		this.years = years;
		this.comments = comments;
	}

	@Override
	public void run() {
		owner.resultText = service.addInsurance(uid, mid, datetime, money, company, years, comments);
		owner.handler.sendEmptyMessage(0);
	}
}
