package com.pelvelio.carbook.home.activity;

import android.content.Intent;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;

/**
 * Submits the chosen car (10005) off the UI thread; back on the UI thread a "100" reply stores the
 * choice and closes the picker, and the server's message is shown either way. The car pickers
 * (SelectorCarActivity and both SelectorCarActivity_Bak) share it.
 */
public class SeriesLoadTask implements Runnable {

    private final BaseActivity owner;
    private final boolean fromSplash;
    final String carId, yearId, seriesId, modelId;
    final String carName, yearName, modelName, selectedName, logoUrl;

    /**
     * The year, series and model ids and the selected name are taken from the picker when the task
     * is built, not when it runs.
     */
    SeriesLoadTask(SelectorCarActivity owner, String carId, String carName, String yearName, String modelName, String logoUrl) {
        this(owner, owner.fromSplash, carId, owner.yearId, owner.seriesId, owner.modelId,
                carName, yearName, modelName, owner.selectedName, logoUrl);
    }

    public SeriesLoadTask(BaseActivity owner, boolean fromSplash, String carId, String yearId, String seriesId, String modelId,
            String carName, String yearName, String modelName, String selectedName, String logoUrl) {
        this.owner = owner;
        this.fromSplash = fromSplash;
        this.carId = carId;
        this.yearId = yearId;
        this.seriesId = seriesId;
        this.modelId = modelId;
        this.carName = carName;
        this.yearName = yearName;
        this.modelName = modelName;
        this.selectedName = selectedName;
        this.logoUrl = logoUrl;
    }

    /** Runs the task with the loading dialog up; with no network it only says so. */
    public void submit() {
        // The network is checked before showLoading, so no loading dialog opens without a network.
        if (NetworkUtils.isNetworkAvailable(owner)) {
            owner.showLoading();
            NetworkUtils.execute(this);
        } else ToastUtil.show(owner, "无网络连接");
    }

    @Override
    public void run() {
        // Runs on the worker thread: only the request happens here, and all activity and user-info
        // changes wait for the UI thread.
        final NewCarInfo newCarInfo = owner.httpHelper.summitChangeCar(owner.uid, carId, yearId, seriesId, modelId);
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitted(newCarInfo);
            }
        });
    }

    private void submitted(NewCarInfo newCarInfo) {
        owner.hideLoading();
        // A null reply only closes the loading dialog and shows no message.
        if (newCarInfo != null) {
            // Only status "100" stores the choice and closes the picker; the server's message is
            // shown either way.
            if ("100".equals(newCarInfo.getStatus())) {
                owner.userInfo.setBid(carId);
                owner.userInfo.setYid(yearId);
                owner.userInfo.setSid(seriesId);
                owner.userInfo.setMid(modelId);
                owner.userInfo.setBrand(carName);
                owner.userInfo.setYear(yearName);
                // modelName is saved as the series, and selectedName on the next line as the
                // model.
                owner.userInfo.setSeries(modelName);
                owner.userInfo.setModel(selectedName);
                owner.userInfo.setCarIcon(logoUrl);
                if (fromSplash) {
                    // First run: the welcome pages come next.
                    owner.startActivity(new Intent(owner, WelcomeActivity.class));
                }
                // Result 101 makes the main screen refresh its home page.
                owner.setResult(101);
                owner.finish();
                // Called right after finish: the screen below gets no enter animation, and the
                // picker leaves with leave_from_right.
                owner.overridePendingTransition(0, R.anim.leave_from_right);
            }
            ToastUtil.show(owner, newCarInfo.getMsg());
        }
    }
}
