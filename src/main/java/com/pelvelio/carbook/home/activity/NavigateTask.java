package com.pelvelio.carbook.home.activity;

import android.content.Intent;

import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.util.PrefUtil;

/**
 * Runs 1500 ms after the launch screen opens. While the "splash" flag is still set (first run:
 * the main screen clears it on its first opening) the car picker opens in "splash" mode, which
 * goes on to the welcome pages; later runs open the main screen. The launch screen then closes.
 */
class NavigateTask implements Runnable {

    private final LaunchActivity owner;

    NavigateTask(LaunchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent intent;
        if (PrefUtil.getBoolean(owner, PrefUtil.PREF_NAME, "splash")) {
            intent = new Intent(owner, SelectorCarActivity.class);
            intent.putExtra("splash", true);
        } else {
            intent = new Intent(owner, MainAvtivityVerTwo.class);
        }
        owner.startActivity(intent);
        // finish() follows startActivity so the launch screen leaves the back stack, and Back from
        // the next screen does not return to it.
        owner.finish();
    }
}
