/*
 * Shows the provinces in a list; tapping one opens a dialog on the right that lists that
 * province's cities. At startup the province adapter is bound to the provinces list, and one
 * city-list request is sent with no province filter; its reply goes to CityRequestCallback. Row
 * views come from the province and city view callbacks, and city taps go to CityItemClickListener;
 * each of these helpers is given this activity.
 */
package com.pelvelio.carbook.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.adapter.ItemAdapter;
import com.pelvelio.carbook.util.adapter.ItemCallback;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.CityInfo;
import com.pelvelio.carbook.model.ProvinceInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoiceCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	
	@ViewInject(R.id.top_back_btn_right_text)
	private TextView rightText;
	
	@ViewInject(R.id.top_title)
	private TextView titleView;
	
	@ViewInject(R.id.lv)
	private ListView cityListView;
	
	ItemAdapter<ProvinceInfo> cityAdapter;
	
	Dialog cityDialog;
	
	/**
	 * The helper callbacks can reach these lists through the activity. cities holds the city list
	 * of the province tapped most recently.
	 */
	List<ProvinceInfo> provinces=new ArrayList<>();
	List<CityInfo> cities=new ArrayList<>();
	
	/**
	 * Window gravity pins the dialog to the top-right corner. Its width is a fixed 700 pixels, not
	 * scaled for screen density, and its height fills the screen. Each call replaces cityDialog
	 * with a new Dialog.
	 */
	private void showCitiesDialog(View parentView, List<CityInfo> cityInfos) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		ListView customCitiesContainer = (ListView) layoutInflater.inflate(R.layout.layout_pop1, null);
		ItemAdapter<CityInfo> adapter = new ItemAdapter<CityInfo>(this, cityInfos, createCityViewCallback());
		customCitiesContainer.setAdapter(adapter);
		customCitiesContainer.setOnItemClickListener(new CityItemClickListener(this));
		cityDialog = new Dialog(this, R.style.dialog);
		cityDialog.setContentView(customCitiesContainer);
		Window dialogWindow = cityDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		dialogWindow.setWindowAnimations(R.style.cityDialogAnim);
		lp.width = 700;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		cityDialog.show();
	}
	
	/**
	 * A null or empty province leaves the filter out completely, so the call from initAdapter with
	 * "" asks for every province. The key and format fields are sent on every call.
	 */
	private void requestCities(String province) {
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(province)){
			params.put("province", province);
		}
		params.put("key", "YOUR_JUHE_API_KEY");
		params.put("format", "2");
		HttpTask hTask = new HttpTask(params, ApiUrls.CITY_LIST_URL(), createRequestCallback());
		hTask.executeOnExecutor(HttpTask.EXECUTOR);
	}
	
	private void initViews() {
		titleView.setText("选择城市");
		backLayout.setOnClickListener(this);
		cityListView.setOnItemClickListener(this);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("");
	}
	
	private void initAdapter() {
		cityAdapter = new ItemAdapter<ProvinceInfo>(this, provinces, createProvinceViewCallback());
		cityListView.setAdapter(cityAdapter);
		requestCities("");
	}
	
	private ResponseCallback createRequestCallback() {
		return new CityRequestCallback(this);
	}
	
	private ItemCallback createProvinceViewCallback() {
		return new ProvinceViewCallback(this);
	}
	
	private ItemCallback createCityViewCallback() {
		return new CityViewCallback(this);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			break;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choicecity);
		ViewUtils.inject(this);
		initViews();
		initAdapter();
	}

	/**
	 * Reads the ProvinceInfo at the tapped row from the adapter, replaces cities with that
	 * province's city list, then opens the dialog over it.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		ProvinceInfo province=(ProvinceInfo) adapterView.getItemAtPosition(position);
		cities=province.getCitys();
		showCitiesDialog(rightText,cities);
		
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
