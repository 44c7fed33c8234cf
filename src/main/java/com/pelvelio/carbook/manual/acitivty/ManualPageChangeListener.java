package com.pelvelio.carbook.manual.acitivty;

import android.support.v4.view.ViewPager;

/**
 * A swiped child node page selects its gallery entry (once the gallery is set up).
 */
class ManualPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ManualActivity owner;

	ManualPageChangeListener(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The index is recorded even while the gallery is not yet set up.
		owner.currentIndex = position;
		// The gallery is null until set up, so a swipe before then moves only the pager.
		if (owner.gallery != null) {
			owner.gallery.setSelection(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
