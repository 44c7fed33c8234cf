/*
 * Drives the second main screen under Robolectric against a ServerRule store. It covers the
 * welcome pages, the home, manual, car, guide and mine tabs, the mine page's edits, the insurance
 * dialog, the settings push toggle, exit by back press, the update dialog and the handbook reached
 * from the picture screen. The Screens helpers switch tabs, look up fragments by tag, idle the
 * looper and wait for asynchronous replies. Tests read package-visible fragment fields and the
 * store's User objects to confirm what reached the server. A JVM-wide system property set before
 * the class and cleared after it changes how Robolectric performs spinner selection for every test
 * here.
 */
package com.pelvelio.carbook.fragment;

import static com.pelvelio.carbook.Screens.follow;
import static com.pelvelio.carbook.Screens.fragment;
import static com.pelvelio.carbook.Screens.idle;
import static com.pelvelio.carbook.Screens.tab;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.activity.DetailsActivity;
import com.pelvelio.carbook.activity.MainAvtivityVerTwo;
import com.pelvelio.carbook.activity.NewCarHBContentActivity;
import com.pelvelio.carbook.activity.NewCarPictrueActivity;
import com.pelvelio.carbook.activity.WelcomeActivity;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.server.Store;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.wight.CustomDialog;
import com.pelvelio.carbook.wight.LoadingDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other version's main screen: welcome pages, tabs, my car, mine, settings, handbook. */
@RunWith(RobolectricTestRunner.class)
public class OtherMainScreenTest {

	/**
	 * Each test method gets a fresh ServerRule, because JUnit makes a new test instance for each
	 * method.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** Gallery selection as on a device (Robolectric's shortcut re-enters the manual pages' listener). */
	@BeforeClass
	public static void realSpinnerSelection() {
		// A system property is JVM-wide, so it holds for every test in this class; the AfterClass
		// method removes it so later classes see the default.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@AfterClass
	public static void shortcutSpinnerSelection() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void welcomeOpensMainWhoseTabsShowTheServersContent() {
		server.signIn();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = welcome.findViewById(R.id.welcome_pager);
		// The welcome pager has three pages, and only the last one carries the button that enters
		// the app.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// The page's fragment must be created by idling before instantiateItem can return it with
		// a view.
		idle();
		View third = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
		third.findViewById(R.id.tv_experience).performClick();
		assertTrue(welcome.isFinishing());

		MainAvtivityVerTwo main = follow(welcome, MainAvtivityVerTwo.class);
		// home: the 90003 sections (functions, faults, guide) and its three banner pictures
		HomePageFragment home = (HomePageFragment) fragment(main, "TAG_HOME_FRAGMENT");
		// The home page is ready once it has three sections and a banner adapter; only then is the
		// loading dialog checked as closed.
		waitFor(() -> home.homeAdapter.getCount() == 3 && home.zoomPager.getAdapter() != null);
		assertEquals("常用功能", home.homePageItems.get(0).getFunctionname());
		assertFalse(home.homePageItems.get(0).getListCommonFunction().isEmpty());
		assertEquals(3, home.zoomPager.getAdapter().getCount());
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
		// a function tile opens thing 1 (打开自动大灯), a fault tile thing 4 (故障灯亮了怎么办)
		String[] things = { "1", "4" };
		// Section 0 is the functions and section 1 the faults; the first tile of each opens
		// DetailsActivity with the id in things.
		for (int section = 0; section < 2; section++) {
			((AdapterView<?>) home.homeAdapter.getView(section, null, null).findViewById(R.id.gv_section_items))
					.performItemClick(null, 0, 0);
			Intent detail = shadowOf(main).getNextStartedActivity();
			assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(things[section], detail.getStringExtra("id"));
		}

		tab(main, R.id.rb_manual);
		// The cockpit child fragment exists only after the manual tab has built its children, so
		// cockpit can return null until then.
		waitFor(() -> cockpit(main) != null && cockpit(main).viewPager.getAdapter() != null);
		// node 1 (cockpit) has two child nodes
		assertEquals(2, cockpit(main).viewPager.getAdapter().getCount());
		assertFalse(home.isVisible());

		tab(main, R.id.rb_thecar);
		// The car label joins the brand, a line break and the full series name of the signed-in
		// user's car.
		assertEquals("Aurora  \n2014款Aurora S3 S3 1.6L 手动舒适型",
				text(fragment(main, "TAG_MYCAR_FRAGMENT").getView(), R.id.tv_mycar_main_brand_series));

		tab(main, R.id.rb_guide);
		GuideFragment guide = (GuideFragment) fragment(main, "TAG_GUIDE_FRAGMENT");
		LinearLayout types = guide.getView().findViewById(R.id.table);
		// The guide shows four type tabs, and its question list fills from the server.
		waitFor(() -> types.getChildCount() == 4 && guide.questions.size() > 2);
		assertEquals("保养", text(types.getChildAt(0), R.id.name));

		tab(main, R.id.rb_mine);
		View mine = fragment(main, "TAG_MINE_FRAGMENT").getView();
		// The nickname, gender and phone on the mine page come from the signed-in user's stored
		// profile.
		waitFor(() -> "老王".equals(text(mine, R.id.tv_nickname)));
		assertEquals("男", text(mine, R.id.tv_gender));
		assertEquals("13800000028", text(mine, R.id.tv_phone));
	}

	@Test
	public void guideSearchAfterALoadMoreShowsTheFirstMatches() {
		server.signIn();
		// eleven more topics, so the list has a second page
		for (int i = 0; i < 11; i++) {
			// Each copy is a deep copy of topic 0 with a new id from 10 to 20, not pinned and with
			// empty content, so it cannot match the later search.
			JsonObject topic = server.store().array("topics").get(0).getAsJsonObject().deepCopy();
			topic.addProperty("id", String.valueOf(10 + i));
			topic.addProperty("istop", "0");
			topic.addProperty("title", "话题" + i);
			topic.addProperty("content", "");
			server.store().array("topics").add(topic);
		}
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		tab(main, R.id.rb_guide);
		GuideFragment guide = (GuideFragment) fragment(main, "TAG_GUIDE_FRAGMENT");
		waitFor(() -> guide.questions.size() == 10);
		ListView list = guide.listView;
		// The last row of the adapter is the load-more footer; clicking it fetches the next page
		// and brings the list to 15 questions.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> guide.questions.size() == 15);
		guide.searchInput.setText("冷车");
		guide.getView().findViewById(R.id.ll_usecar_sousuo1).performClick();
		// The search replaces the loaded pages with its one match rather than adding to them, so
		// the list size goes from 15 to 1.
		waitFor(() -> guide.questions.size() == 1);
		assertEquals("冷车启动有异响正常吗？", guide.questions.get(0).title);
	}

	@Test
	public void newerVersionOnTheServerOpensTheUpdateDialog() {
		// No sign-in here; the update dialog appears on its own once the version reply arrives.
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		// the release notes lose every "<", "/", "p" and ">"
		assertEquals("修复已知问题，提升稳定性", text(dialog.findViewById(R.id.tv)));
		// Confirming closes the dialog and starts ACTION_VIEW on the APK download URL.
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertFalse(dialog.isShowing());
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/Public/apk/carbook-1.0.1.apk"));
	}

	@Test
	public void nicknameAndGenderChangeFromTheMinePage() {
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		// logged out, the mine tab opens login; its success shows the mine page
		tab(main, R.id.rb_mine);
		// Logged out, the tab starts login for a result; the user signs in before that result is
		// delivered.
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		Store.User user = server.signIn();
		// receiveResult matches the login intent to its request; 101 is passed as the result code,
		// with no data.
		shadowOf(main).receiveResult(login.intent, 101, null);
		idle();
		MineFragment mine = (MineFragment) fragment(main, "TAG_MINE_FRAGMENT");
		waitFor(() -> "老王".equals(mine.tv_nicknameText.getText().toString()));

		mine.getView().findViewById(R.id.rl_nick).performClick();
		EditText input = mine.inputDialog.findViewById(R.id.et);
		// Confirming an empty input only toasts and sends nothing.
		mine.inputDialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("亲，输入为空哟", ShadowToast.getTextOfLatestToast());
		input.setText("小李");
		mine.inputDialog.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "小李".equals(mine.tv_nicknameText.getText().toString()));
		// The new nickname shows on the page and is also stored on the server's User.
		assertEquals("小李", user.nickname);

		mine.getView().findViewById(R.id.rl_gender).performClick();
		AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
		// Gender item 1 shows "女" and is stored as sex "0".
		shadowOf(genders).clickOnItem(1);
		waitFor(() -> "女".equals(mine.tv_genderText.getText().toString()));
		assertEquals("0", user.sex);
		assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void insuranceDialogStoresThePickedDateAsPolicyStart() {
		Store.User user = server.signIn();
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		tab(main, R.id.rb_thecar);
		MyCarFragment myCar = (MyCarFragment) fragment(main, "TAG_MYCAR_FRAGMENT");
		myCar.getView().findViewById(R.id.tv_mycar_next_insurance_days).performClick();
		myCar.insuranceDialog.findViewById(R.id.et_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (2015, 1, 10) is 10 February; the field shows it
		// unpadded as "2015-2-10".
		date.updateDate(2015, 1, 10);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The time picker is opened from the et_miles field.
		myCar.insuranceDialog.findViewById(R.id.et_miles).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2015-2-10 10:30", text(myCar.insuranceDialog.findViewById(R.id.et_date)) + " "
				+ text(myCar.insuranceDialog.findViewById(R.id.et_miles)));

		myCar.insuranceDialog.findViewById(R.id.tv_confirm).performClick();
		// The server stores the start date zero-padded as "2015-02-10", and insuranceyear ends as
		// "3".
		waitFor(() -> "2015-02-10".equals(user.insurancestart));
		assertEquals("3", user.insuranceyear);
	}

	@Test
	public void galleryPickWithoutAFileIsAnsweredOnTheMinePage() {
		server.signIn();
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		tab(main, R.id.rb_mine);
		fragment(main, "TAG_MINE_FRAGMENT").getView().findViewById(R.id.rl_face).performClick();
		// Item 1 of the face dialog starts the gallery pick, with request code 1002.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1002, pick.requestCode);
		// the main screen hands the result to the mine page, which finds no file behind the picture
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushToggleIsKeptInPreferences() {
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		// The settings page is added by hand to the main container, under the tag that fragment
		// looks up.
		main.getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fragment_container, new SettingFragment(), "TAG_SETTING_FRAGMENT").commit();
		idle();
		View toggle = fragment(main, "TAG_SETTING_FRAGMENT").getView().findViewById(R.id.iv_notify_toggle);
		// The preference reads false at first; each tap flips KEY_NOTIFY, so it reads true, then
		// false again.
		toggle.performClick();
		assertTrue(pushOn());
		toggle.performClick();
		assertFalse(pushOn());
	}

	@Test
	public void secondBackPressWithinASecondExits() {
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		// Robolectric's clock does not advance between the two key events, so the second press
		// falls inside the exit window.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void handbookFromThePictureScreenFollowsAnArrowAndGoesBack() {
		server.signIn();
		NewCarPictrueActivity picture = Robolectric.buildActivity(NewCarPictrueActivity.class).setup().get();
		// node 0 is fetched once and cached for the handbook
		waitFor(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).getString("json", "").isEmpty());
		picture.findViewById(R.id.ll_newcarsc_end).performClick();
		ActivityController<NewCarHBContentActivity> screen = Robolectric
				.buildActivity(NewCarHBContentActivity.class, shadowOf(picture).getNextStartedActivity()).setup();
		NewCarHBContentActivity book = screen.get();
		NewCarHBFragment front = (NewCarHBFragment) book.getSupportFragmentManager().findFragmentByTag("1");
		ListView children = front.getView().findViewById(R.id.lv_newcar);
		View right = front.getView().findViewById(R.id.iv_newcar_right);
		// the front section (node 2) lists its child node; its right arrow links to node 1
		waitFor(() -> "发动机舱".equals(firstChild(children)) && right.getVisibility() == View.VISIBLE);
		right.performClick();
		waitFor(() -> "仪表盘".equals(firstChild(children)));
		// backList holds the front page plus the page reached by the arrow.
		assertEquals(2, front.backList.size());
		book.findViewById(R.id.ll_top_back_btn_left).performClick();
		waitFor(() -> "发动机舱".equals(firstChild(children)));
		// a left-to-right swipe over the picture, off its hotspots, follows the same arrow
		View layer = front.getView().findViewById(R.id.rl_fragment_newcar_2);
		long t = SystemClock.uptimeMillis();
		// A 280 px left-to-right drag at y = 40, from x = 20 through 160 to 300, stays off the
		// hotspots and counts as the arrow swipe.
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 40, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 40, 0));
		waitFor(() -> "仪表盘".equals(firstChild(children)));

		book.findViewById(R.id.btn_waiguan).performClick();
		idle();
		// The exterior button shows the fragment tagged "3", whose list starts at "轮胎".
		ListView exterior = book.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.lv_newcar);
		waitFor(() -> "轮胎".equals(firstChild(exterior)));
		// leaving the book and coming back redraws the hidden front section from its own branch
		screen.pause().stop().restart().start().resume();
		idle();
		assertEquals("发动机舱", firstChild(children));

		// back from a node to a thing page left earlier: a pull reloads that thing
		book.findViewById(R.id.btn_chetou).performClick();
		idle();
		ListView things = front.getView().findViewById(R.id.xlistview_newcar_fragment_things_courses);
		// Row 1 of the front list opens a thing page, which shows the thing list.
		children.performItemClick(null, 1, 1);
		waitFor(() -> things.getVisibility() == View.VISIBLE && things.getAdapter() != null);
		screen.pause().stop().restart().start().resume();
		idle();
		// Row 0 then opens a node whose list begins with "检查机油液位"; back returns to the thing page
		// left before it.
		children.performItemClick(null, 0, 0);
		waitFor(() -> "检查机油液位".equals(firstChild(children)));
		book.findViewById(R.id.ll_top_back_btn_left).performClick();
		waitFor(() -> things.getVisibility() == View.VISIBLE);
		t = SystemClock.uptimeMillis();
		// A 390 px downward drag from y = 10 to 400 on the thing list starts a pull, and the
		// header row's first child then shows the pull text.
		things.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		things.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
		things.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 400, 0));
		ViewGroup header = (ViewGroup) things.getAdapter().getView(0, null, things);
		waitFor(() -> "下拉刷新".equals(text(header.getChildAt(0))));
	}

	@Test
	public void handbookWithoutACacheGoesBackToItsFirstPage() {
		server.signIn();
		// Started directly rather than from the picture screen, so there is no cached node JSON
		// for the book to use.
		NewCarHBContentActivity book = Robolectric.buildActivity(NewCarHBContentActivity.class).setup().get();
		View front = fragment(book, "1").getView();
		ListView children = front.findViewById(R.id.lv_newcar);
		View right = front.findViewById(R.id.iv_newcar_right);
		waitFor(() -> "发动机舱".equals(firstChild(children)) && right.getVisibility() == View.VISIBLE);
		right.performClick();
		waitFor(() -> "仪表盘".equals(firstChild(children)));
		book.findViewById(R.id.ll_top_back_btn_left).performClick();
		// Back from the second page returns to the first page instead of finishing the activity.
		assertFalse(book.isFinishing());
		waitFor(() -> "发动机舱".equals(firstChild(children)));
		// one hotspot layer, of the page shown
		assertEquals(1, ((ViewGroup) front.findViewById(R.id.rl_fragment_newcar_2)).getChildCount());
	}

	@Test
	public void commonFunctionPageListsACategoryAndOpensAnEntry() {
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		// the user's car, not model 184 whose tyre-pressure entry the category also holds
		new GetUserInfo(main).setMid("187");
		com.pelvelio.carbook.home.fragment.CommonFunctionFragment page = new com.pelvelio.carbook.home.fragment.CommonFunctionFragment();
		Bundle args = new Bundle();
		// The category is passed as the "text" argument, here "5".
		args.putString("text", "5");
		page.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, page).commit();
		idle();
		ListView list = page.getView().findViewById(R.id.lv_commonfunction);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("雨刮刮不干净", text(list.getAdapter().getView(0, null, list), R.id.tv_function_name));
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(com.pelvelio.carbook.home.activity.DetailsActivity.class.getName(), details.getComponent().getClassName());
		// The detail URL ends with "/id/" followed by the same id passed as the extra.
		assertTrue(details.getStringExtra("url").endsWith("/id/" + details.getStringExtra("id")));
	}

	/**
	 * Returns null when there is no adapter or it is empty, so the waitFor conditions evaluate to
	 * false instead of throwing while lists load.
	 */
	private static String firstChild(ListView list) {
		return list.getAdapter() == null || list.getAdapter().isEmpty() ? null
				: ((NewCarHBChildnodes) list.getAdapter().getItem(0)).name;
	}

	/**
	 * Reads the push flag that the settings toggle writes, from the application's preferences.
	 */
	private static boolean pushOn() {
		return PreferenceHelper.getBoolean(RuntimeEnvironment.getApplication(), PreferenceHelper.PREFS_NAME,
				PreferenceHelper.KEY_NOTIFY);
	}

	/**
	 * Returns the first ManualFragmentChildJSD child of the manual tab that already has a view, or
	 * null while none has been created.
	 */
	private static ManualFragmentChildJSD cockpit(MainAvtivityVerTwo main) {
		for (Fragment f : fragment(main, "TAG_MANUAL_FRAGMENT").getChildFragmentManager().getFragments()) {
			if (f instanceof ManualFragmentChildJSD && f.getView() != null) {
				return (ManualFragmentChildJSD) f;
			}
		}
		return null;
	}
}
