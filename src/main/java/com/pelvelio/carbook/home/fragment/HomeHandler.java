package com.pelvelio.carbook.home.fragment;

import android.os.Handler;

/**
 * The home page's main-thread handler; it only runs the tasks posted to it.
 */
class HomeHandler extends Handler {

    private final HomePageFragment1 owner;

    HomeHandler(HomePageFragment1 owner) {
        // Uses the building thread's looper, so build it on the main thread.
        this.owner = owner;
    }
}
