package com.pelvelio.carbook.manual.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped or selected gallery entry of a manual page (ManualFragmentChildJSD,
 * ManualFragmentChildWG) shows its child node's page. The page's pager is set up before its
 * gallery, so it is taken when the listener is made.
 */
class ChildGalleryListener implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private final ViewPager viewPager;

	ChildGalleryListener(ManualFragmentChildJSD owner) {
		// The pager is read once here, so a pager the owner gets later is not seen by this
		// listener.
		this.viewPager = owner.viewPager;
	}

	ChildGalleryListener(ManualFragmentChildWG owner) {
		this.viewPager = owner.viewPager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The gallery position is used directly as the pager position.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Selecting an entry, not only tapping it, moves the pager too.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
