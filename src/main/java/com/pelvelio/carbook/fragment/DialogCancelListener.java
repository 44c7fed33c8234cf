package com.pelvelio.carbook.fragment;

import android.view.View;

/**
 * Cancel of the nickname dialog: closes it.
 */
class DialogCancelListener implements View.OnClickListener {

	private final MineFragment owner;

	DialogCancelListener(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// This only closes the dialog; no nickname is sent.
		owner.inputDialog.dismiss();
	}
}
