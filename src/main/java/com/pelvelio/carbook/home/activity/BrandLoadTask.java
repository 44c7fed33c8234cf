package com.pelvelio.carbook.home.activity;

import android.text.TextUtils;

/**
 * Loads the car catalogue (50008) off the UI thread: brands grouped by index letter, each with its
 * years, series and models. The handler shows the brands.
 */
class BrandLoadTask implements Runnable {

    private final SelectorCarActivity owner;

    BrandLoadTask(SelectorCarActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String json = owner.httpHelper.getSelectCarList(owner.uid);
        // An empty reply leaves brandMap as it was. BRANDS_LOADED is sent either way, so the
        // handler always runs.
        if (!TextUtils.isEmpty(json)) {
            owner.brandMap = owner.dataLoader.getSelectCar50008(json);
        }
        owner.handler.sendEmptyMessage(SelectorHandler.BRANDS_LOADED);
    }
}
