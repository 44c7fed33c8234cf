package com.pelvelio.carbook.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ToastUtil;

/**
 * Results of the picker's background work, on the UI thread: the loaded brand list, and the
 * server's reply to the submitted car.
 */
class SelectorHandler extends Handler {

    static final int BRANDS_LOADED = 1;
    static final int CAR_SUBMITTED = 2;

    private final SelectorCarActivity owner;

    SelectorHandler(SelectorCarActivity owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.hideLoading();
        switch (msg.what) {
            case BRANDS_LOADED:
                if (owner.brandMap != null) {
                    owner.showBrands(owner.sortBrandLetters(owner.brandMap), owner.brandMap);
                }
                break;
            case CAR_SUBMITTED:
                if (owner.newCarInfo != null) {
                    // Only status "100" stores the choice and closes the picker; the server's
                    // message is shown either way.
                    if ("100".equals(owner.newCarInfo.getStatus())) {
                        SeriesLoadTask task = (SeriesLoadTask) msg.obj;
                        owner.userInfo.setBid(task.carId);
                        owner.userInfo.setYid(owner.yearId);
                        owner.userInfo.setSid(owner.seriesId);
                        owner.userInfo.setMid(owner.modelId);
                        owner.userInfo.setBrand(task.carName);
                        owner.userInfo.setYear(task.yearName);
                        owner.userInfo.setSeries(task.modelName);
                        owner.userInfo.setModel(owner.selectedName);
                        owner.userInfo.setCarIcon(task.logoUrl);
                        if (owner.fromSplash) {
                            // First run: the welcome pages come next.
                            owner.startActivity(new Intent(owner, WelcomeActivity.class));
                        }
                        // Result 101 makes the main screen refresh its home page.
                        owner.setResult(101);
                        owner.finish();
                        owner.overridePendingTransition(0, R.anim.leave_from_right);
                    }
                    ToastUtil.show(owner, owner.newCarInfo.getMsg());
                }
                break;
            default:
                break;
        }
    }
}
