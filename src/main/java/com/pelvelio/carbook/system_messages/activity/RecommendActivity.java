/*
 * Menu screen for car reminders. The maintenance row and the insurance row both go through
 * openWarnDetail, which opens ReDetailActivity with type 0 or 1. The back row closes the screen
 * with a slide-out animation. This screen loads no data itself.
 */
package com.pelvelio.carbook.system_messages.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 爱车提醒
 * 
 */
@SuppressLint("HandlerLeak")
public class RecommendActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;                    // 返回键
	@ViewInject(R.id.top_title)
	private TextView titleView;                         // 标题栏
	@ViewInject(R.id.maintain)
	private RelativeLayout maintainLayout;             // 维护层
	@ViewInject(R.id.insurance)
	private RelativeLayout insuranceLayout;            // 保险层

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommod);
		// ViewUtils.inject fills the @ViewInject fields; it must run after setContentView and
		// before initView uses them.
		ViewUtils.inject(activity);
		initView();
	};

	/**
	 * 初始化界面相关
	 */
	private void initView() {
		backButton.setOnClickListener(this);
		titleView.setText("爱车提醒");
		maintainLayout.setOnClickListener(this);
		insuranceLayout.setOnClickListener(this);
	}

    /**
     * 跳入到提醒详情界面
     */
	public void openWarnDetail(int type) {
		Intent intent = new Intent(activity, ReDetailActivity.class);
		Bundle bundle = new Bundle();
		// Stored as an int because ReDetailActivity reads the value with getInt; a value stored
		// under another type would read back as 0 there.
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivity(intent);
		// Slides the detail screen in from the right, and its back button plays the matching exit
		// animation.
		activity.overridePendingTransition(R.anim.in_from_right, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintain:  //进入维护详情界面
			openWarnDetail(0);
			break;
		case R.id.insurance: //进入保险详情界面
			openWarnDetail(1);
			break;
		case R.id.ll_top_back_btn_left: //返回按钮
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
			break;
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
