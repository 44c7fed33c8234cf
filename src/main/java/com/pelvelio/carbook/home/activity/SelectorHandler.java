package com.pelvelio.carbook.home.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Results of the picker's background work, on the UI thread: the loaded brand list (the reply to
 * the submitted car is SeriesLoadTask's own).
 */
class SelectorHandler extends Handler {

    static final int BRANDS_LOADED = 1;

    private final SelectorCarActivity owner;

    SelectorHandler(SelectorCarActivity owner) {
        // The main looper runs every message on the UI thread, whatever thread sends it.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog closes for any message, including unknown what values.
        owner.hideLoading();
        switch (msg.what) {
            case BRANDS_LOADED:
                // With no brand map, only the dialog closes.
                if (owner.brandMap != null) {
                    owner.showBrands(owner.sortBrandLetters(owner.brandMap), owner.brandMap);
                }
                break;
            default:
                break;
        }
    }
}
