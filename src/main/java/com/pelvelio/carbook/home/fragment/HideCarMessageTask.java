package com.pelvelio.carbook.home.fragment;

import android.view.View;

/**
 * Slides the car bar out again (posted 5 s after it slid in).
 */
class HideCarMessageTask implements Runnable {

    private final HomePageFragment1 owner;

    HideCarMessageTask(HomePageFragment1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.carMessageLayout.startAnimation(owner.hideCarAnim);
        // INVISIBLE keeps the bar's space, so nothing below moves when it hides.
        owner.carMessageLayout.setVisibility(View.INVISIBLE);
    }
}
