package com.pelvelio.carbook.home.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The loaded catalogue (50008), on the UI thread: the brands are shown grouped by letter.
 */
class BakSelectorHandler extends Handler {

	private final SelectorCarActivity_Bak owner;

	BakSelectorHandler(SelectorCarActivity_Bak owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Loading is hidden first. If the load failed and brandMap is null, nothing is shown.
		owner.hideLoading();
		if (owner.brandMap != null) {
			// The sorted letters are kept in letterKeys and shown with the brands at stage 1.
			owner.letterKeys = owner.sortBrandLetters(owner.brandMap);
			owner.showBrands(1, owner.letterKeys, owner.brandMap);
		}
	}
}
