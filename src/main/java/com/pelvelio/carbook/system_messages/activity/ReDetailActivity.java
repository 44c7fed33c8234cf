/*
 * Shows one car reminder: maintenance for type 0 or insurance for type 1, which selects the
 * ViewStub to inflate. onCreate queues the data load first and gives the request this activity.
 * fillMaintainData and fillInsuranceData copy fields from warnData into the inflated views and
 * write empty text wherever a value is missing. In maintenance mode, two rows toggle extra text
 * and a third opens the nearby shop list.
 */
package com.pelvelio.carbook.system_messages.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarWarn10009Data;
import com.pelvelio.carbook.model.NewCarWarnInsurance;
import com.pelvelio.carbook.model.NewCarWarnMaintain;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 爱车提醒详情
 * 
 */
public class ReDetailActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;
	@ViewInject(R.id.top_title)
	private TextView     titleView;
	private TextView     maintainDateView;
	private RelativeLayout lastDetailLayout;
	private TextView     lastDetailView;
	private TextView     nextDateView;

	private RelativeLayout commentsLayout;
	private RelativeLayout typeLayout;
	private TextView      typeView;

	private TextView       insuranceCompanyView;
	private TextView       insuranceLastDateView;
	private TextView       insuranceNextDateView;
	int     warnType;                               // 0保养提醒1保险提醒
	String  jsonString;
	@SuppressLint("HandlerLeak")
	Handler handler = new ReDetailHandler(this);
	/**
	 * Read by both fill methods; while it is null, they blank every field they own.
	 */
	NewCarWarn10009Data warnData; 	    // 保养和保险提醒数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redetail);
		ViewUtils.inject(activity);
		// The load is queued before the extras are read and the stub is inflated, so the views
		// used by the fill methods are assigned later in this method.
		loadWarnData();
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the key is absent, which selects the maintenance view.
		warnType = extras.getInt("type");
		inflateWarnView(warnType);
		initTitle();
	}

	// 初始化顶部
	private void initTitle() {
		backButton.setOnClickListener(this);
		titleView.setText("爱车提醒");
	}

	/**
	 * 初始化维护界面
	 */
	private void initMaintainViews() {
		maintainDateView = (TextView) findViewById(R.id.tv_mycar_maintain_warn_datetime);
		lastDetailLayout = (RelativeLayout) findViewById(R.id.rl_mycar_maintain_warn_lastdetail);
		lastDetailView = (TextView) findViewById(R.id.tv_mycar_maintain_warn_lastdetail);
		nextDateView = (TextView) findViewById(R.id.tv_mycar_maintain_warn_nextdate);
		commentsLayout = (RelativeLayout) findViewById(R.id.rl_mycar_maintain_warn_comments);
		typeLayout = (RelativeLayout) findViewById(R.id.rl_mycar_maintain_warn_type);
		typeView = (TextView) findViewById(R.id.tv_mycar_maintain_warn_type);

		lastDetailLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		commentsLayout.setOnClickListener(this);
	}

	/**
	 * 初始化保险提醒界面
	 */
	private void initInsuranceViews() {
		insuranceCompanyView = (TextView) findViewById(R.id.tv_mycar_insurance_warn_lastcompany);
		insuranceLastDateView = (TextView) findViewById(R.id.tv_mycar_insurance_warn_lastdate);
		insuranceNextDateView = (TextView) findViewById(R.id.tv_mycar_insurance_warn_nextdate);
	}

	public void inflateWarnView(int type) {
		// Only 0 and 1 inflate a stub; any other value leaves both stubs uninflated and every
		// reminder view field unset.
		switch (type) {
		case 0:
			((ViewStub) findViewById(R.id.vs_mycar_maintain_warn)).inflate();
			initMaintainViews();
			break;
		case 1:
			((ViewStub) findViewById(R.id.vs_mycar_insurance_warn)).inflate();
			initInsuranceViews();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		case R.id.rl_mycar_maintain_warn_lastdetail:
			// Tapping the row shows or hides the previous maintenance detail.
			if (lastDetailView.getVisibility() == View.GONE) {
				lastDetailView.setVisibility(View.VISIBLE);
			} else {
				lastDetailView.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_mycar_maintain_warn_type:
			// The same toggle for the suggestion message built in fillMaintainData.
			if (typeView.getVisibility() == View.GONE) {
				typeView.setVisibility(View.VISIBLE);
			} else {
				typeView.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_mycar_maintain_warn_comments:
			// The comments row opens the nearby maintenance shop list.
			startActivity(new Intent(activity, NearShopActivity.class));
			activity.overridePendingTransition(R.anim.in_from_right, 0);
			break;
		}
	}


	/**
	 * 保养和提醒信息
	 */
	public void fillMaintainData() {
		// Writes only maintenance views, so the type 0 stub must already be inflated.
		if (warnData != null && warnData.maintain != null) {
			NewCarWarnMaintain maintain = warnData.maintain;
			if (!TextUtils.isEmpty(maintain.lastdate)) {
				maintainDateView.setText(maintain.lastdate);
			}else {
				maintainDateView.setText("");
			}
			// 上次保养详情
			if (!TextUtils.isEmpty(maintain.lastdetail)) {
				lastDetailView.setText(maintain.lastdetail);
			}else {
				lastDetailView.setText("");
			}
			
			// A fixed fallback that is used only inside the message when no next date is given;
			// the next-date view itself is blanked.
			String nextdate = "2015-01-01";
			// 下次保养时间
			if (!TextUtils.isEmpty(maintain.nextdate)) {
				nextdate = maintain.nextdate;
				nextDateView.setText(maintain.nextdate);
			}else {
				nextDateView.setText("");
			}
			// 保养类型
			if (!TextUtils.isEmpty(warnData.maintain.type)) {
				String maintainType = "";
				StringBuffer buffer = new StringBuffer();
				buffer.append("亲爱的" + userInfo.getNickname() + " 用户:\n");
				

				// 下次保养日期
				String msgTmp = nextdate.replaceFirst("-", "年");
				buffer.append("\n您的爱车下次保养最在" + msgTmp.replaceFirst("-", "月") + "日" + "左右进行\n");
				// 建议保养类型
				int typeInt = Integer.parseInt(warnData.maintain.type);
				
				
				switch (typeInt) {
				case 0:
					maintainType = "距离上次保养，您已超过6个月未保养";
					break;
				case 1:
					maintainType = "建议小保养";
					break;
				case 2:
					maintainType = "建议大保养";
					break;
				case 3:
					maintainType = "距离上次保养，您已超过1万公里未保养";
					break;
				}
				buffer.append("\n" + maintainType);
				typeView.setText(buffer.toString());
			}else {
				typeView.setText("");
			}
		} else {
			maintainDateView.setText("");
			// 上次保养详情
			lastDetailView.setText("");
			
			nextDateView.setText("");
			typeView.setText("");
		}
	}

	/**
	 * 保险提醒信息
	 */
	public void fillInsuranceData() {
		// Writes only insurance views, so the type 1 stub must already be inflated; each empty
		// field is shown as empty text.
		if (warnData != null && warnData.insurance != null) {
			NewCarWarnInsurance insurance = warnData.insurance;
			// 上次购买保险公司
			if (!TextUtils.isEmpty(insurance.lastcompany)) {
				insuranceCompanyView.setText(insurance.lastcompany);
			}else {
				insuranceCompanyView.setText("");
			}
			// 上次保险购买时间
			if (!TextUtils.isEmpty(insurance.lastdate)) {
				insuranceLastDateView.setText(insurance.lastdate);
			}else {
				insuranceLastDateView.setText("");
			}
			// 下次保险购买时间
			if (!TextUtils.isEmpty(insurance.nextdate)) {
				insuranceNextDateView.setText(insurance.nextdate);
			}else {
				insuranceNextDateView.setText("");
			}
		} else {
			insuranceCompanyView.setText("");
			insuranceLastDateView.setText("");
			insuranceNextDateView.setText("");
		}

	}

	/**
	 * 加载保养数据和保险信息
	 */
	public void loadWarnData() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			// Without a connection nothing is queued and no message is shown, so the views keep
			// their layout text.
			NetworkUtils.execute(new LoadWarnDataTask(this));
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

}
