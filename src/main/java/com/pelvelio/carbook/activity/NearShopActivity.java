/*
 * Loads the list of nearby maintenance shops for the user's current position. initView starts
 * repeating AMap location updates, and each good fix calls getData. getData runs the service
 * request on a worker thread through HttpUtil.execute and signals mHandler with message 0. The
 * handler runs on the main thread and puts the result into the list or shows a toast. resultShop
 * is the only state shared across the two threads: the worker thread writes it and the handler
 * reads it. onDestroy stops the updates that initView requested.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.NewCarShopAdapter;
import com.pelvelio.carbook.model.InsuranceShop;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.wight.pullfresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NearShopActivity extends BaseActivity implements AMapLocationListener {

	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.nearshop_list)
	private PullToRefreshListView mListView;
	private NewCarShopAdapter mAdapter;
	/**
	 * The worker thread in getData replaces this list, and mHandler reads it after message 0. It
	 * starts as an empty list in initView, so the adapter never holds null.
	 */
	protected List<InsuranceShop> resultShop;
	private LocationManagerProxy mLocationManagerProxy;
	private double geoLat;// 纬度
	private double geoLng;// 经度

	/**
	 * Case 0 is the only message. An empty or null result leaves the adapter's old rows in place
	 * and shows a "no data" toast. The progress dialog is dismissed either way.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (resultShop != null && resultShop.size() > 0) {
					mAdapter.setData(resultShop);
					mAdapter.notifyDataSetChanged();
				} else {
					MUtils.toast(context, "暂无数据");
				}
				MUtils.dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearshop);
		ViewUtils.inject(context);
		initView();
	}

	/**
	 * With no network there is only a toast: no dialog is shown and no request is made. Otherwise
	 * the dialog stays up until mHandler gets message 0.
	 */
	private void getData() {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				public void run() {
					// Uses the latitude and longitude stored by the last accepted fix, turned into
					// strings. The result replaces resultShop as a whole.
					resultShop = service.getNewCarShop(getUserInfo.getUid(),
							String.valueOf(geoLat), String.valueOf(geoLng), "2");
					mHandler.sendEmptyMessage(0);
				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}
	}

	private void initView() {
		mTitle.setText("附近的保养店");
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				context.overridePendingTransition(0, R.anim.leave_from_right);
			}
		});

		// 初始化高德定位
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// 第一个参数是定位provider，第二个参数是时间间隔(毫秒)，第三个参数是距离间隔(米)，第四个参数是定位监听者
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
		// GPS is switched off after the request, so these updates run without it.
		mLocationManagerProxy.setGpsEnable(false);

		mAdapter = new NewCarShopAdapter(context);
		// The empty list is set on the adapter before the list view gets it, so the first draw
		// shows no rows instead of failing.
		resultShop = new ArrayList<InsuranceShop>();
		mAdapter.setData(resultShop);

		mListView.setAdapter(mAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Updates requested in initView stop with the screen.
		mLocationManagerProxy.removeUpdates(this);
		// Updates are removed before the proxy is destroyed, so this listener gets no further
		// callbacks.
		mLocationManagerProxy.destroy();
	}

	/**
	 * The four platform listener callbacks do nothing; positions are handled only in the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix is used only when it is non-null and its exception error code is 0. Each fix that
		// passes reloads the list, including the repeats that come at the 60-second, 15-metre
		// interval.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			// 获取位置信息
			geoLat = amapLocation.getLatitude();
			geoLng = amapLocation.getLongitude();
			getData();
		}
	}

}
