package com.pelvelio.carbook.manual.fragment;

import android.support.v4.view.ViewPager;

/**
 * A swiped child node page selects its gallery entry (once the gallery is set up).
 */
class WgPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ManualFragmentChildWG owner;

	WgPageChangeListener(ManualFragmentChildWG owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The gallery is null until set up, so a swipe before then moves only the pager.
		if (owner.gallery != null) {
			owner.gallery.setSelection(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
