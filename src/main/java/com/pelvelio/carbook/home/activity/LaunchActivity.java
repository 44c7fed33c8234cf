/*
 * Shows the launch layout and, 1500 milliseconds after onCreate, runs a NavigateTask on a Handler
 * made on the main thread. onPause and onResume report to the MobclickAgent analytics session.
 */
package com.pelvelio.carbook.home.activity;

import android.os.Bundle;
import android.os.Handler;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class LaunchActivity extends BaseActivity {
    private Handler mHandler = new Handler();

    private void scheduleNavigation() {
        // The NavigateTask gets this activity, and the delay is given in milliseconds.
        mHandler.postDelayed(new NavigateTask(this), 1500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        scheduleNavigation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
