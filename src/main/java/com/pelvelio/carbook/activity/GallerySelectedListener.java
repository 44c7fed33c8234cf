package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The thumbnail ManualActivity's gallery settles on shows its page.
 */
class GallerySelectedListener implements AdapterView.OnItemSelectedListener {

	private final ManualActivity owner;

	GallerySelectedListener(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.currentIndex = position;
		owner.pagerGallery.adapter.setSelectedPosition(position);
		owner.skipPageSelect = false;
		owner.viewPager.setCurrentItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
