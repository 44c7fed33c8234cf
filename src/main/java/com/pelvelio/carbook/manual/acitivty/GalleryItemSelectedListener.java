package com.pelvelio.carbook.manual.acitivty;

import android.view.View;
import android.widget.AdapterView;

/**
 * The gallery's selected entry decides the shown child node page.
 */
class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private final ManualActivity owner;

	GalleryItemSelectedListener(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.currentIndex = position;
		owner.viewPager.setCurrentItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
