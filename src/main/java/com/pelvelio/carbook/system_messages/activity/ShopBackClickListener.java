package com.pelvelio.carbook.system_messages.activity;

import android.view.View;

import com.pelvelio.carbook.R;

/**
 * The back button of the shop list: closes it with the slide-out animation.
 */
class ShopBackClickListener implements View.OnClickListener {

	private final NearShopActivity owner;

	ShopBackClickListener(NearShopActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
		// 0 means the screen underneath gets no enter animation.
		owner.overridePendingTransition(0, R.anim.leave_from_right);
	}
}
