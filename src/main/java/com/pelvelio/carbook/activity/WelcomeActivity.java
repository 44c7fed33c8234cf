/*
 * Shows a ViewPager of three swipeable welcome pages, each a WelcomeFragment that learns which
 * page it is from an "id" argument ("splash1" to "splash3"). onCreate sets the layout, reads the
 * "splash" boolean preference into showSplash and then builds the pager, which must come after
 * setContentView so the pager view can be found. The pager adapter is NewsFragmentPagerAdapter
 * over the fragment list.
 */
package com.pelvelio.carbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.webkit.WebView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.fragment.WelcomeFragment;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.adapter.NewsFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements OnPageChangeListener {
	private ViewPager pager;
	private boolean showSplash;
	private Handler handler = new Handler();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	List<String> titles = new ArrayList<String>();
	List<WebView> webViews = new ArrayList<WebView>();

	private void initPager() {
		// Only works after setContentView, which onCreate calls before initPager.
		pager = (ViewPager) findViewById(R.id.welcome_pager);

		WelcomeFragment fragment = new WelcomeFragment();
		WelcomeFragment fragment2 = new WelcomeFragment();
		WelcomeFragment fragment3 = new WelcomeFragment();

		Bundle bundle = new Bundle();
		Bundle bundle2 = new Bundle();
		Bundle bundle3 = new Bundle();

		// The three fragments differ only in this "id" argument.
		bundle.putString("id", "splash1");
		bundle2.putString("id", "splash2");
		bundle3.putString("id", "splash3");

		fragment.setArguments(bundle);
		fragment2.setArguments(bundle2);
		fragment3.setArguments(bundle3);

		// The order of adding is the page order: splash1 is the first page and splash3 the last.
		fragments.add(fragment);
		fragments.add(fragment2);
		fragments.add(fragment3);

		NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		pager.setAdapter(adapter);
	}

	/**
	 * These page-change callbacks have empty bodies; they are present to satisfy
	 * OnPageChangeListener.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weclome);
		// Reads the "splash" flag from the PreferenceHelper.PREFS_NAME preferences file.
		showSplash = PreferenceHelper.getBoolean(this, PreferenceHelper.PREFS_NAME,
				"splash");

		initPager();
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
