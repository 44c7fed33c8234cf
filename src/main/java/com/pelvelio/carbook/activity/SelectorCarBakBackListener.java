package com.pelvelio.carbook.activity;

import android.view.View;

/**
 * The back button of the picker: closes it.
 */
class SelectorCarBakBackListener implements View.OnClickListener {

	private final SelectorCarActivity_Bak owner;

	SelectorCarBakBackListener(SelectorCarActivity_Bak owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
