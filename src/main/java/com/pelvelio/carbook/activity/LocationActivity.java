/*
 * Shows a Baidu map with its live traffic layer and the device's location. onCreate injects views
 * and takes the map from the MapView, then initLocation registers SDKReceiver for three SDK
 * broadcasts and starts a LocationClient that hands each fix to locationListener. The MapView
 * follows the activity's pause, resume and destroy. onDestroy also unregisters the receiver and
 * stops the client, so initLocation must have run before it.
 */
package com.pelvelio.carbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 车辆路况
 *
 */
public class LocationActivity extends BaseActivity {

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout llTopBackBtnLeft;
    @ViewInject(R.id.top_title)
    private TextView topTitle;
    @ViewInject(R.id.tv_lo)
    private TextView roadConditionText;
    MapView mapView;
    BaiduMap baiduMap;
    boolean firstLocation = true;
    // 定位相关
    LocationClient locationClient;

    private void initViews() {
        topTitle.setText("路况");
        llTopBackBtnLeft.setOnClickListener(this);
        roadConditionText.setOnClickListener(this);
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
    }

    /**
     * 初始化定位信息
     */
    private void initLocation() {
        // Only the three actions added here reach SDKReceiver; the receiver is kept in a field so
        // onDestroy can unregister the same instance.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        receiver = new SDKReceiver(this);
        registerReceiver(receiver, iFilter);
        baiduMap.setTrafficEnabled(true);// 地图初始化的时候设置为实时交通图
        baiduMap.setMyLocationEnabled(true);// 允许应用程序定位
        // locationListener is an instance field set when the activity is constructed, so it is
        // already non-null when registered here.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes come back as bd09ll coordinates, the type requested for the Baidu map drawn on
        // this screen.
        option.setCoorType("bd09ll");
        // Scan span is in milliseconds, so a fix is requested about once per second until the
        // client is stopped in onDestroy.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        // Start comes last, after the options are applied, so the first scan already uses GPS, the
        // coordinate type and the interval.
        locationClient.start();
    }

    /**
     * 定位结果监听
     */
    public LocationUpdateListener locationListener = new LocationUpdateListener(this);
    private SDKReceiver receiver;

    @Override
    public void onClick(View v) {
        // super.onClick runs first for the base class; here only the back button is handled, by
        // closing the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_top_back_btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ViewUtils.inject(this);
        initViews();
        initLocation();
    }

    @Override
    public void onDestroy() {
        // Tear-down mirrors onCreate: the receiver registered in initLocation must be unregistered
        // to avoid leaking it, the client is stopped so fixes stop arriving, and the map view is
        // destroyed last.
        super.onDestroy();
        // 退出应用时注销
        unregisterReceiver(receiver);
        locationClient.stop();
        // activity 销毁时同时销毁地图控件
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        // The map view pauses before the activity's own onPause and resumes before super.onResume,
        // keeping map rendering tied to the activity lifecycle; the Umeng call records the
        // analytics session pause or resume.
        mapView.onPause();
        super.onPause();
        // 在Activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // 在Activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        MobclickAgent.onResume(this);
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     *
     */
    static class SDKReceiver extends BroadcastReceiver
    {
        /**
         * The activity is kept so broadcasts can show toasts on it; being a static class, the
         * receiver holds no other reference to the outer instance.
         */
        final LocationActivity activity;

        SDKReceiver(LocationActivity locationactivity)
        {
            super();
            activity = locationactivity;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each of the three registered actions shows its own toast; an action matching none of
            // them does nothing.
            String action = intent.getAction();
            if (action.equals("permission check error"))
            {
                activity.showToast("key \u9A8C\u8BC1\u51FA\u9519! \u8BF7\u5728 AndroidManifest.xml \u6587\u4EF6\u4E2D\u68C0\u67E5 key \u8BBE\u7F6E");
            } else
            {
                if (action.equals("permission check ok"))
                {
                    activity.showToast("key \u9A8C\u8BC1\u6210\u529F! \u529F\u80FD\u53EF\u4EE5\u6B63\u5E38\u4F7F\u7528");
                    return;
                }
                if (action.equals("network error"))
                {
                    activity.showToast("\u7F51\u7EDC\u51FA\u9519");
                    return;
                }
            }
        }
    }
}
