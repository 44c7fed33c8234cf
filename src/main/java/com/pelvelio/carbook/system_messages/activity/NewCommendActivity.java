/*
 * Lists announcements and questionnaires under the title "系统消息". onCreate queues the first load,
 * and later resumes reload the list. A tapped row opens CommendDetailActivity with string extras
 * "id", "type" and "wtype". Logged-out users who tap a questionnaire row (type "0") are sent to
 * LoginActivity instead.
 */
package com.pelvelio.carbook.system_messages.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.SearchAdapter;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.model.NewCarModel;
import com.pelvelio.carbook.wight.pullfresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新公告和问卷调查列表
 * 
 */
@SuppressLint("HandlerLeak")
public class NewCommendActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout       backButton;
	@ViewInject(R.id.top_title)
	private TextView           titleView;
	@ViewInject(R.id.newcommend_list)
	private PullToRefreshListView commendList;
	Handler                    handler        = new NewCommendHandler(this);
	protected String           initialType    = "0";
	protected List<NewCarModel>       models;

	SearchAdapter               adapter;

	/**
	 * True from onCreate until the first onResume, so opening the screen loads the list once
	 * rather than twice. Later resumes, such as returning from a detail screen, reload it.
	 */
	private boolean            skipNextReload;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcommend);
		ViewUtils.inject(activity);
		skipNextReload = true;
		// The load is queued before initView creates models and the adapter.
		loadCommendList();
		initView();
	};

	/**
	 * 初始化界面
	 */
	private void initView() {
		titleView.setText("系统消息");
		backButton.setOnClickListener(this);
		commendList.setOnItemClickListener(this);
		adapter = new SearchAdapter(activity, 1);
		models = new ArrayList<NewCarModel>();
		adapter.setData(models);
		commendList.setAdapter(adapter);
	}

	/**
	 * 加载列表数据
	 */
	private void loadCommendList() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			NetworkUtils.execute(new LoadCommendListTask(this));
		} else {
			// Without a connection, a toast is shown and the list keeps its current rows.
			ToastUtil.showToast(activity, "无网络连接");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left: //返回按钮
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions are offset by one from the data: row position 1 maps to models index 0.
		NewCarModel item = models.get(position - 1);
		if (item != null) {
			if (TextUtils.isEmpty(userInfo.getUid())) { // 如果未登录，及打开登录界面
				// Only type "0" (the questionnaire, per CommendDetailActivity) requires a login;
				// other types open the detail screen even when logged out.
				if (item.getType().equals("0")) { 
					startActivity(new Intent(activity, LoginActivity.class));
					activity.overridePendingTransition(R.anim.activity_open, 0);
				} else {
					Intent intent = new Intent(activity, CommendDetailActivity.class);
					Bundle bundle = new Bundle();
					// These keys match what CommendDetailActivity reads, and "type" must be a
					// numeric string because it is parsed there with Integer.parseInt.
					bundle.putString("id", item.getId());
					bundle.putString("type", item.getType());
					bundle.putString("wtype",item.getWtype());
					intent.putExtras(bundle);
					startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_right, 0);
				}
			} else { // 已登录打开详情界面
				Intent intent = new Intent(activity, CommendDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", item.getId());
				bundle.putString("type", item.getType());
				bundle.putString("wtype",item.getWtype());
				intent.putExtras(bundle);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_right, 0);
			}
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// The flag is consumed here, so only the resume right after onCreate skips a reload.
		if (skipNextReload) {
			skipNextReload = false;
		} else {
			loadCommendList();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
