/*
 * Listens to ManualFragment's pager with all three callbacks left empty, so scrolling or selecting
 * a page changes no state here.
 */
package com.pelvelio.carbook.manual.fragment;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the manual's two pages; nothing follows them.
 */
class ManualPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ManualFragment owner;

	ManualPageChangeListener(ManualFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
