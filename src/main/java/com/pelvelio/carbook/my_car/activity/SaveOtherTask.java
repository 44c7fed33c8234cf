/*
 * Copies the expense form's values when the task is made and passes them, with uid and mid, to
 * UserInfoService.addOther.
 */
package com.pelvelio.carbook.my_car.activity;

/**
 * Saves another expense (40006).
 */
class SaveOtherTask extends SaveCastTask {
	private final String datetime;
	private final String money;
	private final String address;
	private final String comments;

	SaveOtherTask(MyCarAddCast owner, String datetime, String money, String address, String comments) {
		super(owner);
		this.datetime = datetime;
		this.money = money;
		this.address = address;
		this.comments = comments;
	}

	@Override
	String save() {
		// The reply becomes the form's resultText.
		return service.addOther(uid, mid, datetime, money, address, comments);
	}
}
