package com.pelvelio.carbook.activity;

import android.text.TextUtils;

/**
 * Loads the car catalogue (50008) off the UI thread into carsByLetter; the handler shows it.
 */
class SelectorCarBakLoader implements Runnable {

	private final SelectorCarActivity_Bak owner;

	SelectorCarBakLoader(SelectorCarActivity_Bak owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String json = owner.httpHelper.getSelectCarList(owner.uid);
		// A null or empty reply leaves carsByLetter as it was. Message 0 is sent either way, so
		// the loading view still closes.
		if (!TextUtils.isEmpty(json)) {
			owner.carsByLetter = owner.dataLoader.getSelectCar50008(json);
		}
		owner.handler.sendEmptyMessage(0);
	}
}
