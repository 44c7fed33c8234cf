/*
 * Hosts the main screen: a radio group of five tabs whose check changes swap fragments in one
 * container. Each fragment is created and added on first use, then only hidden and shown.
 * currentTab guards against re-selecting the tab already shown. The mine tab first sends users
 * without a uid to LoginActivity, and onActivityResult routes login, tab and image results back to
 * the tabs and MineFragment. On create it also sends a version-check request, and the back key
 * must be pressed twice within a second to finish.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.fragment.GuideFragment;
import com.pelvelio.carbook.fragment.HomePageFragment;
import com.pelvelio.carbook.fragment.ManualFragment;
import com.pelvelio.carbook.fragment.MineFragment;
import com.pelvelio.carbook.fragment.MyCarFragment;
import com.pelvelio.carbook.fragment.SettingFragment;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MainAvtivityVerTwo extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	
	@ViewInject(R.id.rb_homepage)
	RadioButton rbHomepage;
	@ViewInject(R.id.rb_manual)
	RadioButton rbManual;
	@ViewInject(R.id.rb_thecar)
	private RadioButton rbThecar;
	@ViewInject(R.id.rb_guide)
	RadioButton rbGuide;
	@ViewInject(R.id.rb_mine)
	RadioButton rbMine;

	int screenWidth;
	private RadioGroup radioGroup;
	private FragmentManager fragmentManager;
	private final String tagHome = "TAG_HOME_FRAGMENT",
			tagManual = "TAG_MANUAL_FRAGMENT", tagMyCar = "TAG_MYCAR_FRAGMENT",
			tagGuide = "TAG_GUIDE_FRAGMENT", tagMine = "TAG_MINE_FRAGMENT",
			tagSetting = "TAG_SETTING_FRAGMENT";
	/**
	 * -1 means no tab yet, so the first selectHomeTab from initViews always switches; 0 to 4 match
	 * the home, manual, my-car, guide and mine select methods.
	 */
	private int currentTab = -1;
	private InputMethodManager inputMethodManager;
	private Handler handler = new Handler();
	boolean exitPending = false;
	/**
	 * Largest gap between two back presses for the second one to finish the activity;
	 * lastBackPressTime starts at 0, so the first press only ever shows the toast.
	 */
	private long exitIntervalMillis = 1000;
	private long lastBackPressTime = 0;
	boolean autoCheckUpdate = true;
	private String selectedImagePath;

	final void showUpdateDialog(final String downloadUrl, String content) {
		final com.pelvelio.carbook.wight.CustomDialog dialog = new com.pelvelio.carbook.wight.CustomDialog(
				MainAvtivityVerTwo.this, false);
		dialog.setTitle("发现新版本,立即前往更新!");
		// Each of the four characters '<', '/', 'p' and '>' is removed wherever it appears before
		// the text is shown.
		content = content.replaceAll("<", "").replaceAll("/", "")
				.replaceAll("p", "").replaceAll(">", "");
		dialog.setMessage(content);
		// The confirm listener is given the download URL and the dialog itself.
		dialog.setOnConfirmListener(new UpdateConfirmListener(this, downloadUrl, dialog));
		dialog.show();
	}

	/**
	 * 切换fragment
	 * 
	 * @param tag fragment的标签
	 */
	private void switchFragment(String tag) {
		// Every known fragment is hidden first, so only the one shown or added below stays
		// visible. A new fragment is added under its tag, which later findFragmentByTag lookups
		// depend on.
		hideAllFragments();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = createFragment(tag);
			fragmentManager.beginTransaction().add(R.id.main_fragment_container, fragment, tag)
					.addToBackStack(tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
		} else {
			fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.show(fragment).commit();
		}
	}

	/**
	 * 创建tab对应的fragment
	 */
	private Fragment createFragment(String tag) {
		// tag must be one of the six tag constants; any other value returns null.
		Fragment fg = null;
		if (tag.equals(tagHome)) {
			fg = new HomePageFragment();
		} else if (tag.equals(tagManual)) {
			fg = new ManualFragment();
		} else if (tag.equals(tagMyCar)) {
			fg = new MyCarFragment();
		} else if (tag.equals(tagGuide)) {
			fg = new GuideFragment();
		} else if (tag.equals(tagMine)) {
			fg = new MineFragment();
		} else if (tag.equals(tagSetting)) {
			fg = new SettingFragment();
		}
		return fg;
	}

	private void checkVersion() {
		Map<String, String> param = RequestParams.create("90002");
		param.put("platform", "1");
		new HttpTask(param, new VersionCheckCallback(this)).executeOnExecutor(HttpTask.EXECUTOR);
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		rbHomepage.getViewTreeObserver().addOnPreDrawListener(
				new TabIconPreDrawListener(this));
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		radioGroup.setOnCheckedChangeListener(this);
		// Selects home directly rather than through the radio group; currentTab becomes 0, so a
		// later check of the home button is ignored by onCheckedChanged.
		selectHomeTab();
	}
	
	/**
	 * 处理点击事件
	 */
	private void onMineClicked() {
		// Without a uid, login opens with request code 1 and currentTab is left unchanged;
		// onActivityResult shows the mine page when that request returns 101.
		if (TextUtils.isEmpty(userInfo.getUid())) {
			startActivityForResult(new Intent(activity, LoginActivity.class), 1);
		} else if (currentTab != 4) {
			selectMineTab();
		}
	}

	/**
	 * “我的”tab被选中
	 */
	private void selectMineTab() {
		currentTab = 4;
		switchFragment(tagMine);
	}

	/**
	 * 隐藏所有fragment
	 */
	private void hideAllFragments() {
		// Uses one transaction per fragment; with no fragments yet, nothing is done.
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null && fragments.size() > 0) {
			for (Fragment fragment : fragments) {
				fragmentManager.beginTransaction().hide(fragment).commit();
			}
		}
	}

	public void showManualTab(int pageIndex) {
		// Checking the button runs onCheckedChanged, which resets ApiUrls.currentManualPage to 0
		// and switches to the manual tab if it is not current; the requested page is set only
		// after that.
		radioGroup.check(R.id.rb_manual);
		selectManualPage(pageIndex);
	}

	/**
	 * 选中手册的某一项
	 * 
	 * @param pageIndex 页面序号
	 */
	public void selectManualPage(int pageIndex) {
		ManualFragment fragment = getManualFragment();
		if (fragment != null) {
			fragment.setCurrentPage(pageIndex);
		}
	}

	public void setTabChecked(int tabIndex) {
		// tabIndex is a child position in the radio group and must point at a RadioButton;
		// checking it goes through onCheckedChanged just like a tap.
		RadioButton button = (RadioButton) radioGroup.getChildAt(tabIndex);
		button.setChecked(true);
	}

	public void selectHomeTab() {
		currentTab = 0;
		switchFragment(tagHome);
	}

	public void selectManualTab() {
		currentTab = 1;
		switchFragment(tagManual);
	}

	public void selectMyCarTab() {
		currentTab = 2;
		switchFragment(tagMyCar);
	}

	public void selectGuideTab() {
		currentTab = 3;
		switchFragment(tagGuide);
	}

	public HomePageFragment getHomeFragment() {
		HomePageFragment fragment = (HomePageFragment) fragmentManager
				.findFragmentByTag(tagHome);
		// Falls back to a new instance that is not added to the manager, so callers never receive
		// null.
		return fragment != null ? fragment : new HomePageFragment();
	}

	public ManualFragment getManualFragment() {
		ManualFragment fragment = (ManualFragment) fragmentManager
				.findFragmentByTag(tagManual);
		return fragment != null ? fragment : new ManualFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 101) {
			// The mine button is already checked from the tap that opened login, so checking it
			// again changes nothing; the page is shown here and the home tab is left alone.
			selectMineTab();
			return;
		} else if (resultCode == 102) {
			// 102 checks the home button and skips the whole block below.
			setTabChecked(0);
		} else if (resultCode == 101) {
			// 101 from any request other than login refreshes home, reloads the guide fragment and
			// refreshes the manual fragment's children if those exist, then goes on to the block
			// below.
			getHomeFragment().refresh();

			GuideFragment guide = (GuideFragment) fragmentManager
					.findFragmentByTag(tagGuide);
			if (guide != null) {
				guide.reload();
			}

			ManualFragment manual = (ManualFragment) fragmentManager
					.findFragmentByTag(tagManual);
			if (manual != null) {
				manual.refreshChildren();
			}
		}
		// Any result other than 102 with a request code besides 1001 or 1002, including a cancelled
		// login, falls into the last branch and selects the home tab.
		if (resultCode != 102) {
			// 1002 needs returned data: its URI is turned into a file path by ImageUtils and kept
			// in selectedImagePath before MineFragment gets it; 1001 passes an empty path instead.
			if (requestCode == 1002) {
				if (data != null) {
					MineFragment fragment = (MineFragment) fragmentManager
							.findFragmentByTag(tagMine);
					selectedImagePath = ImageUtils.getPath(data.getData(), this);
					fragment.handleImageResult(requestCode, resultCode, selectedImagePath);
				}
			} else if (requestCode == 1001) {
				MineFragment fragment = (MineFragment) fragmentManager
						.findFragmentByTag(tagMine);
				fragment.handleImageResult(requestCode, resultCode, "");
			} else {
				setTabChecked(0);
			}
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.rb_homepage:
			// Each case acts only when its tab is not already current, so checking the current tab
			// again, by tap or in code, causes no reload.
			if (currentTab != 0) {
				selectHomeTab();
				hideSoftInput(rbHomepage);
			}
			break;
		case R.id.rb_manual:
			// Reset on every check of the manual button, even when that tab is already current.
			ApiUrls.currentManualPage = 0;
			if (currentTab != 1) {
				selectManualTab();
				hideSoftInput(rbManual);
			}
			break;
		case R.id.rb_thecar:
			if (currentTab != 2) {
				selectMyCarTab();
				hideSoftInput(rbThecar);
			}
			break;
		case R.id.rb_guide:
			if (currentTab != 3) {
				selectGuideTab();
				hideSoftInput(rbGuide);
			}
			break;
		case R.id.rb_mine:
			if (currentTab != 4) {
				onMineClicked();
				hideSoftInput(rbMine);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ver);
		ViewUtils.inject(this);
		// fragmentManager must be set before initViews, whose selectHomeTab switches fragments
		// through it; injection likewise has to precede initViews.
		fragmentManager = getSupportFragmentManager();
		// Stores false under the splash key in the settings preferences each time this screen is
		// created.
		PreferenceHelper.putBoolean(this, PreferenceHelper.SETTINGS,
				"splash", false);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		checkVersion();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			long now = System.currentTimeMillis();
			// Example: a press at 5000 ms after a last press at 0 gives 5000 ≥ 1000, so the toast
			// shows and 5000 is stored; another at 5600 gives 600 < 1000 and the activity
			// finishes. Both paths report the key as handled.
			if (now - lastBackPressTime >= exitIntervalMillis) {
				showToast("再按一次将推出程序");
				lastBackPressTime = now;
				handled = true;
			} else {
				finish();
				handled = true;
			}
		} else {
			// Any key other than a back press goes to the base class.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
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

	/**
	 * Calls no super, so nothing is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
