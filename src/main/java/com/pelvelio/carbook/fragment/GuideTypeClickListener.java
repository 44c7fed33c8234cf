package com.pelvelio.carbook.fragment;

import android.view.View;

import com.pelvelio.carbook.model.GuideTypeInfo;

/**
 * A tapped category opens the question list of that category.
 */
class GuideTypeClickListener implements View.OnClickListener {

	private final GuideFragment owner;
	private final GuideTypeInfo info;

	GuideTypeClickListener(GuideFragment owner, GuideTypeInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The id arrives as a string. A non-numeric id makes parseInt throw NumberFormatException.
		owner.openChildActivity(Integer.parseInt(info.getId()));
	}
}
