package com.pelvelio.carbook.my_car.activity;

/**
 * Saves a fuel record (40002). The fuel type id and unit price are the ones picked from the price
 * list; the average consumption is left to the server.
 */
class SaveOilTask extends SaveCastTask {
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
		super(owner);
		this.datetime = datetime;
		this.lastMileage = lastMileage;
		this.curMileage = curMileage;
		this.volume = volume;
		this.money = money;
		this.address = address;
		this.comments = comments;
		// The fuel type and price are read now; a later pick in the list does not change a task
		// already made.
		this.oilType = owner.oilTypeName;
		this.price = owner.oilPrice;
	}

	@Override
	String save() {
		// The empty string is the average consumption, which the server works out.
		return service.addOil(uid, mid, datetime, lastMileage, curMileage, volume, money, "", oilType,
				price, address, comments);
	}
}
