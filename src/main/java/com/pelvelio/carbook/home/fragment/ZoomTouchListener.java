package com.pelvelio.carbook.home.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records where a touch on the banner started and how far it has moved; the banner still
 * handles the touch itself.
 */
class ZoomTouchListener implements View.OnTouchListener {

    private final HomePageFragment1 owner;

    ZoomTouchListener(HomePageFragment1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN resets the start, so the deltas keep their last values after
                // the finger lifts.
                owner.zoomStartX = event.getX();
                owner.zoomStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Down at x 100 and a move to x 160 give zoomDeltaX 60.
                owner.zoomDeltaX = event.getX() - owner.zoomStartX;
                owner.zoomDeltaY = event.getY() - owner.zoomStartY;
                break;
        }
        return false;
    }
}
