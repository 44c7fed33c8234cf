/*
 * Copies the insurance form's values when the task is made and passes them, with the base task's
 * uid and mid, to UserInfoService.addInsurance.
 */
package com.pelvelio.carbook.my_car.activity;

/**
 * Saves an insurance record (40003).
 */
class SaveInsuranceTask extends SaveCastTask {
	private final String datetime;
	private final String money;
	private final String company;
	private final String years;
	private final String comments;

	SaveInsuranceTask(MyCarAddCast owner, String datetime, String money,
			String company, String years, String comments) {
		super(owner);
		this.datetime = datetime;
		this.money = money;
		this.company = company;
		this.years = years;
		this.comments = comments;
	}

	@Override
	String save() {
		// SaveCastTask.run calls this on the worker thread and stores the returned reply in the
		// form's resultText.
		return service.addInsurance(uid, mid, datetime, money, company, years, comments);
	}
}
