package com.pelvelio.carbook.home.activity;

import android.view.View;

/**
 * The back button of the picker: closes it.
 */
class BakBackClickListener implements View.OnClickListener {

	private final SelectorCarActivity_Bak owner;

	BakBackClickListener(SelectorCarActivity_Bak owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
