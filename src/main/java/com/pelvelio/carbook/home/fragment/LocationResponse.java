package com.pelvelio.carbook.home.fragment;

import com.pelvelio.carbook.net.ResponseCallback;

/**
 * Reply of 90000 (local information for the city). The home page has no place that shows it,
 * so the reply is not used.
 */
class LocationResponse extends ResponseCallback {

    private final HomePageFragment1 owner;

    LocationResponse(HomePageFragment1 owner) {
        // No callback is overridden, so every reply gets ResponseCallback's default handling.
        this.owner = owner;
    }
}
