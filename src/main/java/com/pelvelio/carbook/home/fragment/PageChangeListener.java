package com.pelvelio.carbook.home.fragment;

import android.support.v4.view.ViewPager;

/**
 * Banner page changes: keeps the index and marks the dot of the shown page; while the banner is
 * dragged the list does not take the touch.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final HomePageFragment1 owner;

    PageChangeListener(HomePageFragment1 owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The request lasts only for the current gesture, so it is repeated on every scroll step.
        owner.zoomPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int position) {
        owner.bannerIndex = position;
        // Needs one dot per page; a position past the last dot leaves none selected.
        for (int i = 0; i < owner.dotImages.size(); i++) {
            owner.dotImages.get(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
