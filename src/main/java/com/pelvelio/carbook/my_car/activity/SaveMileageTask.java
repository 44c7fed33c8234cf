package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Saves the mileage (40007) with the optional interval and maintenance / insurance dates (null
 * ones are not sent); the reply goes to the screen's handler. The ids and the service are taken
 * when the task is made, because the screen closes right after starting it.
 */
class SaveMileageTask implements Runnable {
	private final MyCarNewMileageActivity owner;
	private final UserInfoService service;
	private final String uid;
	private final String mid;
	private final String mileage;
	private final String year;
	private final String maintainDate;
	private final String insuranceDate;

	SaveMileageTask(MyCarNewMileageActivity owner, String mileage, String year, String maintainDate,
			String insuranceDate) {
		this.owner = owner;
		// Taken now, because the screen may be gone when run executes.
		this.service = owner.httpHelper;
		this.uid = owner.uid;
		this.mid = owner.mid;
		this.mileage = mileage;
		this.year = year;
		this.maintainDate = maintainDate;
		this.insuranceDate = insuranceDate;
	}

	@Override
	public void run() {
		String json = service.repairCurmileages(uid, mid, mileage, year, maintainDate, insuranceDate);
		// The reply rides in msg.obj rather than a shared field, so each message carries its own
		// reply, null included.
		owner.handler.obtainMessage(0, json).sendToTarget();
	}
}
