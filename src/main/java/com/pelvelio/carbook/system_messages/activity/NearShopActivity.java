/*
 * Finds maintenance shops near the device. initView starts AMap location updates and binds an
 * empty shop list to the adapter. Each successful fix stores latitude and longitude and queues a
 * shop load that is given this activity. onDestroy stops the updates.
 */
package com.pelvelio.carbook.system_messages.activity;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.NewCarShopAdapter;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.InsuranceShop;
import com.pelvelio.carbook.wight.pullfresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的维修店
 * 
 */
@SuppressLint("HandlerLeak")
public class NearShopActivity extends BaseActivity implements AMapLocationListener {
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout   backButton;
	@ViewInject(R.id.top_title)
	private TextView       titleView;
	@ViewInject(R.id.nearshop_list)
	private PullToRefreshListView shopList;
	NewCarShopAdapter      shopAdapter;
	Handler                handler = new NearShopHandler(this);
	protected List<InsuranceShop> shops;
	// 定位经纬度
	private LocationManagerProxy locationManager;
	/**
	 * The last successful fix; it is written only in onLocationChanged, just before each shop load
	 * starts.
	 */
	double latitude, longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearshop);
		ViewUtils.inject(activity);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		titleView.setText("附近的保养店");
		backButton.setOnClickListener(new ShopBackClickListener(this));
		
		locationManager = LocationManagerProxy.getInstance(this);
		// Requests updates from the "lbs" provider at most every 60000 ms or after 15 m of
		// movement, with this activity as listener; GPS is then switched off for these requests.
		locationManager.requestLocationData("lbs", 60000L, 15.0F, this);
		locationManager.setGpsEnable(false);
		shopAdapter = new NewCarShopAdapter(activity);
		// The list starts empty, and nothing is loaded until the first successful fix arrives.
		shops = new ArrayList<InsuranceShop>();
		shopAdapter.setData(shops);
		shopList.setAdapter(shopAdapter);
	}

	/**
	 * 加载附件的4S店
	 */
	private void loadNearbyShops() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			NetworkUtils.execute(new LoadNearShopTask(this));
		} else {
			// Unlike the detail screens, a missing connection is reported with a toast.
			ToastUtil.showToast(activity, "无网络连接");
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Error code 0 marks a successful fix; null locations and other codes are ignored
			// silently. Every successful fix queues another load, so the list can be fetched again
			// as the device moves.
			if (location.getAMapException().getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				latitude = location.getLatitude();// 获取纬度
				longitude = location.getLongitude();// 获取经度
				loadNearbyShops();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Removes the updates requested in initView so that the listener is released together with
		// the activity.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * This platform Location overload is required by the listener interface and left empty; fixes
	 * are handled in the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

}
