package com.pelvelio.carbook.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The loaded catalogue (50008), on the UI thread: the brands are shown grouped by letter.
 */
class SelectorCarBakHandler extends Handler {

	private final SelectorCarActivity_Bak owner;

	SelectorCarBakHandler(SelectorCarActivity_Bak owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading view closes whatever the result. If carsByLetter is still null, nothing is
		// shown.
		owner.hideLoading();
		if (owner.carsByLetter != null) {
			owner.letterKeys = owner.extractLetters(owner.carsByLetter);
			owner.showExpandableList(1, owner.letterKeys, owner.carsByLetter);
		}
	}
}
