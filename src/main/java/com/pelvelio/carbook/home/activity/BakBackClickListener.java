package com.pelvelio.carbook.home.activity;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a SelectorCarActivity_Bak (either package): closes it.
 */
public class BakBackClickListener implements View.OnClickListener {

	/**
	 * The field is typed as Activity, so the pickers of both packages can share this listener.
	 */
	private final Activity owner;

	public BakBackClickListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
