/*
 * Shows a strip of tabs that scrolls sideways above a ViewPager, with one tab and one
 * CommonFunctionFragment per CommonInfo entry. onCreate shows a loading view, takes the screen
 * width, reads the tp extra, finds the views and starts the request, whose reply goes to
 * CommonInfoCallback. updateView rebuilds the tabs and the pages from the same list, so tab i
 * matches page i. The tp value also picks the title and is passed to the request and to every
 * page.
 */
package com.pelvelio.carbook.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.NewsFragmentPagerAdapter;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.fragment.CommonFunctionFragment;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.CommonInfo;
import com.pelvelio.carbook.wight.ColumnHorizontalScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonFuncitonActivity extends BaseActivity {

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	
	@ViewInject(R.id.top_title)
	private TextView titleView;
	
	private ColumnHorizontalScrollView scrollView;
	
	LinearLayout tabContainer;
	
	LinearLayout moreColumnsLayout;
	
	RelativeLayout columnLayout;
	
	public ImageView shadeLeftView;
	
	public ImageView shadeRightView;
	
	ViewPager  viewPager;
	private int currentIndex = 0;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	private int itemWidth = 0;
	private int indicatorWidth = 0;
	
	List<CommonInfo> commonInfos=new ArrayList<>();
	
	private String type;
	
	/**
	 * The listener is created with this activity during field setup, before onCreate runs;
	 * buildPages attaches it to the pager.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
	
	/**
	 * The tabs must already be built and laid out, because this reads the chosen tab's measured
	 * width and left edge. Afterwards only the child at the given index stays marked as selected.
	 */
	void selectTab(int tab_postion) {
		currentIndex = tab_postion;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View checkView = tabContainer.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centres the chosen tab on the screen. For a tab with left 900 and width 120 on a
			// 1080-pixel screen, 900 + 60 - 540 gives a scroll of 420.
			int scrollX = left + width / 2 - itemWidth / 2;
			scrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < tabContainer.getChildCount(); j++) {
			tabContainer.getChildAt(j).setSelected(j == tab_postion);
		}
	}
	
	/**
	 * The tabs are built before the pages, and both read the same list, so each tab's index
	 * matches its page's index.
	 */
	void updateView(List<CommonInfo> commonInfos) {
		prepareTabs(commonInfos);
		buildTabs(commonInfos);
		buildPages(commonInfos);
	}
	
	private void prepareTabs(List<CommonInfo> commonInfos) {
	}

	/**
	 * Old tabs are cleared first, so calling this again does not duplicate them. Each tab's view
	 * id is set to its list index, and the tab at currentIndex starts selected. Margins and
	 * padding are raw pixel values.
	 */
	private void buildTabs(List<CommonInfo> commonInfos) {
		tabContainer.removeAllViews();
		int count = commonInfos.size();
		scrollView.initLayout(this,itemWidth, tabContainer, shadeLeftView, shadeRightView, moreColumnsLayout, columnLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView tabView = new TextView(this);
			tabView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);

			tabView.setGravity(Gravity.CENTER);
			tabView.setPadding(20, 5, 20, 5);
			tabView.setId(i);
			tabView.setText(commonInfos.get(i).name);
			tabView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			if (currentIndex == i) {
				tabView.setSelected(true);
			}
			tabView.setOnClickListener(new TabClickListener(this,commonInfos));
			tabContainer.addView(tabView, i, params);
		}
	}

	/**
	 * Each page gets its entry's id under "text" and the activity's tp under "tp". Each call
	 * replaces the old adapter with a new one, and the pager keeps up to three pages alive on each
	 * side of the current page.
	 */
	private void buildPages(List<CommonInfo> commonInfos) {
		fragments.clear();
		int count = commonInfos.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("text", commonInfos.get(i).id);
			data.putString("tp", type);
			CommonFunctionFragment newFragment = new CommonFunctionFragment();
			newFragment.setArguments(data);
			fragments.add(newFragment);
		}
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(mAdapetr);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private void initViews() {
		scrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		moreColumnsLayout = (LinearLayout) findViewById(R.id.ll_more_columns);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		shadeLeftView = (ImageView) findViewById(R.id.shade_left);
		shadeRightView = (ImageView) findViewById(R.id.shade_right);
		backLayout.setOnClickListener(this);
		// Only a tp of "2" gives the second title; a missing, empty or any other value gives the
		// first. type must be read from the Intent before this runs, as onCreate does.
		if(TextUtils.isEmpty(type)||!type.equals("2")){
			titleView.setText("常用功能");
		}else{
			titleView.setText("常见故障");
		}
		
	}
	
	/**
	 * The uid and mid come from the inherited userInfo. tp is null when the Intent had no extra,
	 * and the task is started with execute().
	 */
	private void loadData() {
		Map<String, String> params = RequestParams.createParams("90004");
		params.put("uid", userInfo.getUid());
		params.put("mid", userInfo.getMid());
		params.put("tp", type);
		HttpTask hTask = new HttpTask(params, new CommonInfoCallback(this));
		hTask.execute();
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			// The close animation is set right after finish so that it plays for this exit.
			activity.overridePendingTransition(0, R.anim.activity_close);
			break;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new);
		ViewUtils.inject(this);
		showDefaultLoading();
		// itemWidth holds the full screen width, which selectTab uses to centre the chosen tab.
		itemWidth = ToastUtil.getScreenWidth(activity);
		indicatorWidth = itemWidth / 5;
		type=getIntent().getStringExtra("tp");
		initViews();
		loadData();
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
