/*
 * Collects a vehicle's city, plate prefix, the rest of the plate and the engine number, and
 * returns them to the activity that started this one. Tapping the city label opens
 * CoiceCityActivity for a result; onActivityResult then stores the returned CityInfo and shows its
 * name. Tapping the prefix label opens a bottom grid dialog of one-character prefixes. Saving
 * checks the fields and, if they pass, finishes with RESULT_OK.
 */
package com.pelvelio.carbook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.CityInfo;
import com.pelvelio.carbook.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class AddPeccancyCarActivity extends BaseActivity {

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	
	@ViewInject(R.id.top_back_btn_right_text)
	private TextView rightText;
	
	@ViewInject(R.id.top_title)
	private TextView titleView;
	
	@ViewInject(R.id.tv_citychoice)
	private TextView  cityText;
	
	@ViewInject(R.id.tv_simple_name)
	TextView plateView;
	
	@ViewInject(R.id.et_engine_num)
	private EditText engineNumEdit;
	
	@ViewInject(R.id.et_carnum)
	private EditText carNumEdit;
	
	private InputMethodManager inputMethodManager;
	
	Dialog cityDialog;
	
	private CityInfo cityInfo;
	
	private String cityCode;
	
	/**
	 * A fixed list of 30 one-character entries, shown in this order by the grid in
	 * showProvinceDialog.
	 */
	String[] provinceAbbrs=new String[]{"京","沪","浙","苏","粤","鲁","冀","豫","川","渝","辽","吉","黑","皖","鄂","湘","赣","闽","陕"
			,"甘","宁","蒙","津","贵","云","桂","琼","青","新","藏"};
	
	/**
	 * The checks run in a fixed order (city, plate rest, engine number), and only the first empty
	 * field gets a toast. The prefix label is not checked, so whatever text it holds is prepended.
	 * On success the result holds three extras: the CityInfo parcel from the last city pick under
	 * cityInfo, the full plate under carNum and the engine number under engineNum.
	 */
	private void submit(View view) {
		String city = cityText.getText().toString();
		String engineNum = engineNumEdit.getText().toString();
		String carNum = carNumEdit.getText().toString();
		String prefix = plateView.getText().toString();
		// The province prefix is joined to the typed rest with no separator, so prefix "X" and
		// "A12345" give "XA12345". The typed rest must not be empty.
		String fullCarNum = prefix + carNum;
		if (TextUtils.isEmpty(city)) {
			showToast("请选择城市");
		} else if (TextUtils.isEmpty(carNum)) {
			showToast("请输入车牌号");
		} else if (TextUtils.isEmpty(engineNum)) {
			showToast("请输入发动机号");
		} else {
			Bundle bundle = new Bundle();
			bundle.putParcelable("cityInfo", cityInfo);
			bundle.putString("carNum", fullCarNum);
			bundle.putString("engineNum", engineNum);
			Intent data = new Intent();
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
			finish();
			hideSoftInput(view);
		}
	}
	
	private void initViews() {
		titleView.setText("添加车辆");
		rightText.setText("保存");
		rightText.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		rightText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		plateView.setOnClickListener(this);
	}
	
	private void initInputMethod() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	
	/**
	 * Each call builds a new Dialog and stores it in cityDialog, so the field always points to the
	 * latest one. The window sits at the bottom, spans the full width and is only as tall as the
	 * grid needs.
	 */
	private void showProvinceDialog() {
		View popupView = LayoutInflater.from(this).inflate(R.layout.layout_gv_city, null);
		MyGridView gridView = (MyGridView) popupView.findViewById(R.id.gv);
		ArrayAdapter<String> gridAdapter = new ArrayAdapter<String>(this, R.layout.item_simpladapter_gv, provinceAbbrs);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new ItemClickListener(this));
		cityDialog = new Dialog(this, R.style.dialog);
		cityDialog.setContentView(popupView);
		Window dialogWindow = cityDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogAnim);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		cityDialog.show();
	}
	
	/**
	 * requestCode is not checked, so any RESULT_OK reply is treated as a city pick. Such a reply
	 * must carry a CityInfo parcel under cityInfo, because its code and name are read straight
	 * away.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			Bundle bundle = data.getExtras();
			cityInfo = bundle.getParcelable("cityInfo");
			cityCode = cityInfo.getCity_code();
			cityText.setText(cityInfo.getCity_name());
		}
		
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			hideSoftInput(view);
			break;
		case R.id.top_back_btn_right_text:
			submit(view);
			break;
		case R.id.tv_citychoice:
			Intent intent = new Intent(this, CoiceCityActivity.class);
			// Request code 100 is passed here, but the result handler accepts any code.
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_simple_name:
			showProvinceDialog();
			break;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_addpeccancy_car);
		ViewUtils.inject(this);
		initViews();
		initInputMethod();
	}
	
	/**
	 * The Umeng analytics agent is told about each pause and resume so it can time the page
	 * session. This call and the one in onResume must stay paired.
	 */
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
