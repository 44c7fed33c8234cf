/*
 * Collects five typed or picked values (purchase date, current mileage, last service date and
 * mileage, insurance start date) plus the choices from three radio groups, and sends them to the
 * server in one request. Tapping a date field opens a picker tied to that field. Tapping the
 * top-right confirm text reads and checks the five fields, then submitCarInfo posts them with the
 * user's uid and mid through HttpTask. Views must be injected in onCreate before any listener is
 * set.
 */
package com.pelvelio.carbook.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

/**
 * 完善车辆信息
 */
public class InitCarMessageActivity extends BaseActivity {

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout llTopBackBtnLeft;
	@ViewInject(R.id.tv_buytime)
	TextView tvBuyTime;
	@ViewInject(R.id.tv_lasttime)
	TextView tvLastTime;
	@ViewInject(R.id.tv_starttime)
	TextView tvStartTime;
	@ViewInject(R.id.et_currmiles)
	EditText etCurrentMiles;
	@ViewInject(R.id.et_lastmiles)
	EditText etLastMiles;
	@ViewInject(R.id.rg_care)
	RadioGroup rgCare;
	@ViewInject(R.id.rg_insurance)
	RadioGroup rgInsurance;
	@ViewInject(R.id.rg_oil)
	RadioGroup rgOil;
	@ViewInject(R.id.top_back_btn_right_text)
	private TextView topBackBtnRightText;
	@ViewInject(R.id.top_title)
	private TextView topTitle;

	/**
	 * Filled by validateAndSubmit from the trimmed view text; submitCarInfo reads them, so it must
	 * only run after that method has set them.
	 */
	private String buyCarDate, lastCareDate, insuranceStartDate, currentMiles, lastCareMiles;
	/**
	 * Sent by submitCarInfo without the empty checks applied to the five fields above; this class
	 * never assigns them itself, and the three radio-group listeners are each handed this
	 * activity.
	 */
	String oilType,lastCareType,insuranceYear;
	
	/**
	 * 显示日期选择对话框
	 */
	private void showDatePicker(final TextView view) {
		// The picker always opens on the same fixed date, whatever the field already shows; the
		// chosen date goes to CarDateSetListener, which is given the target field.
		new DatePickerDialog(
	    		InitCarMessageActivity.this, new CarDateSetListener(this, view), 2015, 10, 1).show();
	}

	private void initTopBar() {
		topBackBtnRightText.setVisibility(View.VISIBLE);
		topTitle.setText("完善资料");
		topBackBtnRightText.setText("确定");
	}

	private void setListeners() {
		llTopBackBtnLeft.setOnClickListener(this);
		tvBuyTime.setOnClickListener(this);
		tvLastTime.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		topBackBtnRightText.setOnClickListener(this);
		rgCare.setOnCheckedChangeListener(new CareTypeCheckedListener(this));
		rgInsurance.setOnCheckedChangeListener(new InsuranceYearCheckedListener(this));
		rgOil.setOnCheckedChangeListener(new OilTypeCheckedListener(this));
	}

	/**
	 * 上传车辆信息
	 */
	private void submitCarInfo() {
		// The user's ids come from the base class's userInfo, and the server's reply is handled by
		// SubmitCarInfoCallback, run on HttpTask's shared executor.
		Map<String, String> param = RequestParams.create("10018");
		param.put("uid", userInfo.getUid());
		param.put("mid", userInfo.getMid());
		param.put("lastcaredate", lastCareDate);
		param.put("lastcaremiles", lastCareMiles);
		param.put("lastcaretype", lastCareType);
		param.put("oiltype", oilType);
		param.put("insurancestart",insuranceStartDate);
		param.put("insuranceyear", insuranceYear);
		param.put("currentmiles", currentMiles);
		param.put("buycardate", buyCarDate);
		new HttpTask(param, new SubmitCarInfoCallback(this)).executeOnExecutor(HttpTask.EXECUTOR);
	}

	/**
	 * Checks in a fixed order and reports only the first blank value: with both purchase date and
	 * current mileage blank, only the purchase-date toast appears and nothing is sent.
	 * Whitespace-only input counts as blank because of trim.
	 */
	private void validateAndSubmit() {
		buyCarDate = tvBuyTime.getText().toString().trim();
		lastCareDate = tvLastTime.getText().toString().trim();
		insuranceStartDate = tvStartTime.getText().toString().trim();
		currentMiles = etCurrentMiles.getText().toString().trim();
		lastCareMiles = etLastMiles.getText().toString().trim();
		if (TextUtils.isEmpty(buyCarDate)) {
			showToast("请输入购车日期");
		} else if (TextUtils.isEmpty(currentMiles)) {
			showToast("请输入当前里程数");
		} else if (TextUtils.isEmpty(lastCareDate)) {
			showToast("请输入上次保养日期");
		} else if (TextUtils.isEmpty(lastCareMiles)) {
			showToast("请输入上次保养里程数");
		} else if (TextUtils.isEmpty(insuranceStartDate)) {
			showToast("请输入保险开始日期");
		} else {
			submitCarInfo();
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; after it, only the five ids below are acted on and any
		// other view falls through with no effect.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_buytime:
			showDatePicker(tvBuyTime);
			break;
		case R.id.tv_lasttime:
			showDatePicker(tvLastTime);
			break;
		case R.id.tv_starttime:
			showDatePicker(tvStartTime);
			break;
		case R.id.ll_top_back_btn_left:
			finish();
			hideSoftInput(v);
			break;
		case R.id.top_back_btn_right_text:
			hideSoftInput(v);
			validateAndSubmit();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_car_msg);

		// Injection must come after setContentView and before initTopBar and setListeners, which
		// would otherwise touch null view fields.
		ViewUtils.inject(this);
		initTopBar();
		setListeners();
	}
}
