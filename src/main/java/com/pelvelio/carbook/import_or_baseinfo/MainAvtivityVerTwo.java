/*
 * Runs the app's main screen: a bottom RadioGroup sends checks to onCheckedChanged, which calls a
 * showXxxTab method that sets currentTab and passes a tag to showFragment. showFragment hides
 * every fragment the manager holds, then shows the tagged one, creating it through createFragment
 * the first time so that each tab keeps one instance. The mine tab goes through onMineTabSelected,
 * which sends users without a uid to LoginActivity, and onActivityResult then picks the tab to
 * show. Back presses are counted, and the second one exits the app.
 */
package com.pelvelio.carbook.import_or_baseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.PrefUtil;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.guide.fragment.GuideFragment;
import com.pelvelio.carbook.home.fragment.HomePageFragment1;
import com.pelvelio.carbook.manual.fragment.ManualFragment;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.mine.fragment.MineFragment;
import com.pelvelio.carbook.mine.fragment.SettingFragment;
import com.pelvelio.carbook.my_car.fragment.MyCarFragment;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * @类说明: 新主页（带底部Tab）
 * 
 */
public class MainAvtivityVerTwo extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private FragmentManager fragmentManager;

	/**
	 * These tags name the fragments in the fragment manager; createFragment maps each to its class
	 * and returns null for any other tag.
	 */
	private final String homeTag = "TAG_HOME_FRAGMENT";
	private final String manualTag = "TAG_MANUAL_FRAGMENT";
	private final String settingTag = "TAG_SETTING_FRAGMENT";
	private final String guideTag = "TAG_GUIDE_FRAGMENT";
	private final String mineTag = "TAG_MINE_FRAGMENT";
	private final String myCarTag = "TAG_MYCAR_FRAGMENT";

	/** 当前选中的项 */
	private int currentTab = -1;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ver);
		ViewUtils.inject(this);
		fragmentManager = getSupportFragmentManager();
		// Stores false under the "splash" key in the shared preferences before the first tab is
		// shown.
		PrefUtil.saveBoolean(this, PrefUtil.PREF_NAME, "splash",
				false);
		initView();
	}

	/** 切换fragment，并置tag为当前fragment的tag */
	private void showFragment(String tag) {
		// Hiding everything first leaves the chosen fragment as the only visible one in the shared
		// container; without it the new tab would be drawn over the previous one.
		hideAllFragments();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) { // 首次创建
			fragment = createFragment(tag);
			// The new fragment is added under its own tag, so later calls find it with
			// findFragmentByTag and only show it instead of creating a second copy.
			fragmentManager
					.beginTransaction()
					.add(R.id.main_fragment_container, fragment, tag)
					.addToBackStack(tag)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
		} else { // 之前已创建，直接显示
			fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).show(fragment).commit();
		}
	}

	/** 创建fragment。参数：tag */
	private Fragment createFragment(String tag) {
		if (tag.equals(homeTag)) {
			return new HomePageFragment1();
		} else if (tag.equals(manualTag)) {
			return new ManualFragment();
		} else if (tag.equals(myCarTag)) {
			return new MyCarFragment();
		} else if (tag.equals(guideTag)) {
			return new GuideFragment();
		} else if (tag.equals(mineTag)) {
			return new MineFragment();
		} else if (tag.equals(settingTag)) {
			return new SettingFragment();
		}
		return null;
	}

	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		radioGroup.setOnCheckedChangeListener(this);
		showHomeTab();
	}

	/** 隐藏所有fragment */
	private void hideAllFragments() {
		// The list may be null, so it is checked first; each fragment is then hidden in its own
		// committed transaction.
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null && fragments.size() > 0) {
			for (Fragment fragment : fragments) {
				fragmentManager.beginTransaction().hide(fragment).commit();
			}
		}
	}

	public void selectManualPage(int page) {
		ManualFragment fragment = getManualFragment();
		if (fragment != null) {
			fragment.setCurrentPage(page);
		}
	}

	public void checkTab(int tab) {
		// tab is a child position in the RadioGroup, not a view id; checking the button fires
		// onCheckedChanged through the listener set in initView, and that is what switches the
		// fragment.
		RadioButton rb = (RadioButton) radioGroup.getChildAt(tab);
		rb.setChecked(true);
	}
	
	public void checkManualTab() {
		radioGroup.check(R.id.rb_manual);
	}

	public void showHomeTab() {
		currentTab = 0;
		showFragment(homeTag);
	}

	public void showManualTab() {
		currentTab = 1;
		showFragment(manualTag);
	}

	public void showMyCarTab() {
		currentTab = 2;
		showFragment(myCarTag);
	}

	public void showGuideTab() {
		currentTab = 3;
		showFragment(guideTag);
	}

	private void onMineTabSelected() {
		// A user without a uid goes to LoginActivity with request code 1, and the result comes
		// back to onActivityResult.
		if (TextUtils.isEmpty(userInfo.getUid())) {
			// 未登录
			Intent intent = new Intent(activity, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			// A logged-in user gets the setting fragment, which is recorded as tab 5.
			if (currentTab != 4) {
				showSettingTab();
			}
		}
	}

	private void showSettingTab() {
		currentTab = 5;
		showFragment(settingTag);
	}

	/**
	 * When no fragment has the home tag, this falls back to a new HomePageFragment1 that is not
	 * added to the fragment manager, so callers always get a non-null fragment.
	 */
	public HomePageFragment1 getHomePageFragment() {
		HomePageFragment1 fragment = (HomePageFragment1) fragmentManager
				.findFragmentByTag(homeTag);
		if (fragment == null) {
			return new HomePageFragment1();
		}
		return fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 with result 101 means the login succeeded. The mine tab button is still checked
		// from the tap that opened the login, so checking it again would not fire; the mine tab is
		// selected directly instead.
		if (requestCode == 1 && resultCode == 101) {
			onMineTabSelected();
		} else if (resultCode == 102) {
			checkTab(0);
		} else if (resultCode == 101) {
			getHomePageFragment().refresh();
		} else {
			checkTab(0);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_homepage:
			// Each case compares currentTab first, so checking the tab already shown does not show
			// it again; the mine case has no such check and tests the login every time.
			if (currentTab != 0) {
				showHomeTab();
			}
			break;
		case R.id.rb_manual:
			// Choosing the manual tab always resets ApiUrls.currentManualPage to 0, even when that
			// tab is already showing.
			ApiUrls.currentManualPage = 0;
			if (currentTab != 1) {
				showManualTab();
			}
			break;
		case R.id.rb_thecar:
			if (currentTab != 2) {
				showMyCarTab();
			}
			break;
		case R.id.rb_guide:
			if (currentTab != 3) {
				showGuideTab();
			}
			break;
		case R.id.rb_mine:
			onMineTabSelected();
			break;
		}
	}

	int backPressCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// getRepeatCount() == 0 ignores auto-repeat events from a held key, so only separate
		// presses count: the first shows a toast asking for another press and the second calls
		// exitApp. All other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			backPressCount++;
			if (backPressCount == 1) {
				ToastUtil.showToast(activity, "再按一次将退出程序");
			} else if (backPressCount == 2) {
				exitApp();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent onPause/onResume pair marks each period in which the activity is
		// visible, for Umeng analytics.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Like getHomePageFragment, this returns a new, unattached ManualFragment when none is tagged,
	 * so selectManualPage sets the page on that copy if the manual tab was never opened.
	 */
	public ManualFragment getManualFragment() {
		ManualFragment fragment = (ManualFragment) fragmentManager
				.findFragmentByTag(manualTag);
		if (fragment == null) {
			return new ManualFragment();
		}
		return fragment;
	}

}
