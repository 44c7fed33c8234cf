/*
 * Copies the maintenance form's values when the task is made and passes them, with the base task's
 * uid and mid, to UserInfoService.addMaintain when SaveCastTask.run calls save.
 */
package com.pelvelio.carbook.my_car.activity;

/**
 * Saves a maintenance record (40004).
 */
class SaveMaintainTask extends SaveCastTask {
	private final String datetime;
	private final String money;
	private final String curMileage;
	private final String details;
	private final String address;
	private final String comments;

	SaveMaintainTask(MyCarAddCast owner, String datetime, String money,
			String curMileage, String details, String address, String comments) {
		super(owner);
		this.datetime = datetime;
		this.money = money;
		this.curMileage = curMileage;
		this.details = details;
		this.address = address;
		this.comments = comments;
	}

	@Override
	String save() {
		// The reply string is returned unchanged and becomes the form's resultText before message
		// 0 is sent.
		return service.addMaintain(uid, mid, datetime, money, curMileage, details, address, comments);
	}
}
