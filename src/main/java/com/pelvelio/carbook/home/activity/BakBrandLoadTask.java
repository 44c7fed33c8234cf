package com.pelvelio.carbook.home.activity;

import android.text.TextUtils;

/**
 * Loads the car catalogue (50008) off the UI thread into brandMap; the handler shows it.
 */
class BakBrandLoadTask implements Runnable {

	private final SelectorCarActivity_Bak owner;

	BakBrandLoadTask(SelectorCarActivity_Bak owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String json = owner.httpHelper.getSelectCarList(owner.uid);
		// An empty reply keeps the previous brandMap. Message 0 is sent either way, so the handler
		// always hides the loading view.
		if (!TextUtils.isEmpty(json)) {
			owner.brandMap = owner.dataLoader.getSelectCar50008(json);
		}
		owner.handler.sendEmptyMessage(0);
	}
}
