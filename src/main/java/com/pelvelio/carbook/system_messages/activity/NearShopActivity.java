package com.pelvelio.carbook.system_messages.activity;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.NewCarShopAdapter;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.InsuranceShop;
import com.pelvelio.carbook.wight.pullfresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的维修店
 * 
 */
@SuppressLint("HandlerLeak")
public class NearShopActivity extends BaseActivity implements AMapLocationListener {
	@com.c.a.c.a.d(a = R.id.ll_top_back_btn_left)
	private LinearLayout   backButton;
	@com.c.a.c.a.d(a = R.id.top_title)
	private TextView       titleView;
	@com.c.a.c.a.d(a = R.id.nearshop_list)
	private PullToRefreshListView shopList;
	NewCarShopAdapter      shopAdapter;
	Handler                handler = new NearShopHandler(this);
	protected List<InsuranceShop> shops;
	// 定位经纬度
	private com.amap.api.location.f locationManager;
	double latitude, longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearshop);
		com.c.a.a_2.a(activity);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		titleView.setText("附近的保养店");
		backButton.setOnClickListener(new ShopBackClickListener(this));
		
		locationManager = com.amap.api.location.f.a(this);
		// Requests updates from the "lbs" provider at most every 60000 ms (one minute) or every 15
		// metres moved.
		locationManager.a("lbs", 60000L, 15.0F, this);
		locationManager.a(false);
		shopAdapter = new NewCarShopAdapter(activity);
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
			ToastUtil.showToast(activity, "无网络连接");
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Only a status code of 0 counts as a fix; each successful fix triggers a fresh shop
			// load, so loads repeat while updates keep arriving.
			if (location.a().a() == 0) {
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
		com.f.a.b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.f.a.b.a(this);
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
	 * The platform Location callback is left empty; coordinates come only from the AMapLocation
	 * overload above.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

}
