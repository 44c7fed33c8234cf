/*
 * Keeps CommonFuncitonActivity's tabs in step with its pager by calling selectTab with each newly
 * selected page index.
 */
package com.pelvelio.carbook.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks CommonFuncitonActivity's tab of the page swiped to.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final CommonFuncitonActivity owner;

	PageChangeListener(CommonFuncitonActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.selectTab(position);
	}

	/**
	 * Scroll progress and scroll state are not used; only the selected page moves the tab.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
