/*
 * Shows the car's cost list and lets each row be edited in a child screen. onCreate injects the
 * views and creates an empty MyCarThisMoney. initViews then wires the listeners and starts a
 * network load through LoadCastCallback. Tapping row n opens MyCarAddCast with "type" n and
 * request code n. The "money" string it returns is stored in the field for that row, and the
 * adapter is told to redraw.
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
import com.pelvelio.carbook.adapter.MyCarTotalCastListAdapter;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.MyCarThisMoney;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class MyCarTotalCastActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;
	@ViewInject(R.id.top_title)
	private TextView titleView;

	@ViewInject(R.id.lv_mycar_total_cast_list)
	ListView castList;
	MyCarThisMoney castMoney;
	String jsonString;

	MyCarTotalCastListAdapter castAdapter;
	/**
	 * Set in onCreate and cleared on the first onResume; no other code here reads it.
	 */
	private boolean justCreated = false;

	Handler handler = new TotalCastHandler(this);

	private void initViews() {
		titleView.setText("费用清单");
		backButton.setOnClickListener(this);
		castList.setOnItemClickListener(this);

		// The load starts only after the listeners are set, as the last step of setup.
		loadCastData();
	}

	private void loadCastData() {
		// Without network no request is made and the user is not told.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			NetworkUtils.execute(new LoadCastCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code picks which cost field to update, 0 to 4 in list order. It matches the
		// "type" that onItemClick passes as the list position.
		// A cancelled child (system back) returns no intent and changes nothing. Each case reads
		// the same "money" extra.
		switch (data == null ? -1 : resultCode) {
		case 0:
			castMoney.thisOilMoney = data.getStringExtra("money");
			break;
		case 1:
			castMoney.thisMaintainMoney = data.getStringExtra("money");
			break;
		case 2:
			castMoney.thisInsuranceMoney = data.getStringExtra("money");
			break;
		case 3:
			castMoney.thisRepairMoney = data.getStringExtra("money");
			break;
		case 4:
			castMoney.thisOtherMoney = data.getStringExtra("money");
			break;

		default:
			break;
		}
		// Runs on every result, including a cancelled one, so the list redraws even when no field
		// changed.
		castAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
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
		setContentView(R.layout.mycartotlacast_activity);
		ViewUtils.inject(activity);

		// Created before initViews starts the load, so a returned amount has an object to write
		// into even if no data has arrived yet.
		castMoney = new MyCarThisMoney();

		justCreated = true;

		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(activity, MyCarAddCast.class);
		Bundle b = new Bundle();
		b.putInt("type", position);
		i.putExtras(b);
		// onActivityResult picks the field by result code and never reads this request code. For
		// example, tapping row 2 fills thisInsuranceMoney only if the child finishes with result
		// code 2.
		startActivityForResult(i, position);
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
		if (justCreated) {
			justCreated = false;
		}
	}
}
