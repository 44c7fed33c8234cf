package com.pelvelio.carbook.manual.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * The gallery's selected entry decides the shown child node page.
 */
class JsdGallerySelectedListener implements AdapterView.OnItemSelectedListener {

	private final ManualFragmentChildJSD owner;

	JsdGallerySelectedListener(ManualFragmentChildJSD owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.viewPager.setCurrentItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
