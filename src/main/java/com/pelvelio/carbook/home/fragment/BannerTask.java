package com.pelvelio.carbook.home.fragment;

import java.util.TimerTask;

/**
 * Timer tick of the banner: shows the next banner page (after the last, the first) on the main
 * thread.
 */
class BannerTask extends TimerTask {

    private final HomePageFragment1 owner;

    BannerTask(HomePageFragment1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Ticks come on the Timer's thread, so the page change is posted to the handler.
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                // With 0 or 1 pages nothing moves; 3 pages go 0, 1, 2, 0.
                if (owner.bannerCount > 1) {
                    owner.zoomPager.setCurrentItem((owner.zoomPager.getCurrentItem() + 1) % owner.bannerCount);
                }
            }
        });
    }
}
