package com.pelvelio.carbook.home.fragment;

import com.pelvelio.carbook.view.PullToZoomListenerTopView;

/**
 * Pulling the list at its top slides the car bar in.
 */
class TopListener implements PullToZoomListenerTopView {

    private final HomePageFragment1 owner;

    TopListener(HomePageFragment1 owner) {
        this.owner = owner;
    }

    @Override
    public void onTop(boolean isDown) {
        // isDown is not read, so a pull either way shows the car bar.
        owner.showCarMessage();
    }
}
