/*
 * Lists oil prices fetched over the network and hands the chosen one back to the screen that
 * opened it. onCreate sets the layout, injects the annotated views with xUtils and wires the back
 * and list listeners. It then asks NetworkUtils to run a LoadOilPricesCallback bound to this
 * activity. A tap reads the matching entry from oilPrices, returns its name, price and id under
 * result code 100, and closes with a slide-out animation.
 */
package com.pelvelio.carbook.my_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.MyCarOilPrice50003;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCarOilPriceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;
	@ViewInject(R.id.top_title)
	private TextView titleView;

	@ViewInject(R.id.lv_oil_price_list)
	ListView oilPriceList;
	String jsonString;
	List<MyCarOilPrice50003> oilPrices;

	/**
	 * Handler bound to this activity when the field is set, before onCreate runs.
	 */
	Handler handler = new OilPriceHandler(this);

	private void initViews() {
		backButton.setOnClickListener(this);

		titleView.setText("油价");
		oilPriceList.setOnItemClickListener(this);
	}

	public void loadOilPrices() {
		// With no network nothing is requested and no message is shown.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, R.string.load_text);
			NetworkUtils.execute(new LoadOilPricesCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_top_back_btn_left:
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oil_price_list_activity);
		ViewUtils.inject(activity);
		initViews();
		loadOilPrices();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes oilPrices directly, so the list must hold one entry per shown row,
		// in the same order.
		MyCarOilPrice50003 item = oilPrices.get(position);

		Intent returnIntent = new Intent();
		// A null entry sets no result, so the caller gets the default cancelled result when this
		// activity finishes.
		if (item != null) {
			returnIntent.putExtra("name", item.name);
			returnIntent.putExtra("price", item.price);
			// The id travels under the "oiltype" key, not "id".
			returnIntent.putExtra("oiltype", item.id);
			setResult(100, returnIntent);
		}

		finish();
		activity.overridePendingTransition(0, R.anim.leave_from_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so Umeng can time this page's session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
