/*
 * Builds the main screen in Robolectric and checks which tagged fragment is visible after each
 * radio-button tab, with data loaded from the ServerRule's server. The manual test follows taps on
 * hotspot views into ManualActivity and then through a link on that page. The mine-tab test covers
 * the login round trip through an activity result, then logout and a notification opened
 * afterwards. The last test presses back twice. shown() treats a missing fragment the same as a
 * hidden one, so it can be asked about tabs that were never opened.
 */
package com.pelvelio.carbook.import_or_baseinfo;

import static com.pelvelio.carbook.Screens.fragment;
import static com.pelvelio.carbook.Screens.idle;
import static com.pelvelio.carbook.Screens.tab;
import static com.pelvelio.carbook.Screens.tap;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.manual.acitivty.ManualActivity;
import com.pelvelio.carbook.manual.fragment.ManualFragmentChildJSD;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.view.NewView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its tabs, the mine tab's login and logout, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void tabsOpenThroughRadioButtons() {
		server.signIn();
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		// A fresh main screen opens on the home tab.
		assertTrue(shown(main, "TAG_HOME_FRAGMENT"));

		tab(main, R.id.rb_thecar);
		assertFalse(shown(main, "TAG_HOME_FRAGMENT"));
		View myCar = fragment(main, "TAG_MYCAR_FRAGMENT").getView();
		// The car tab's mileage comes from the server, so the test polls until the seeded value
		// appears.
		waitFor(() -> "12000".equals(text(myCar, R.id.tv_mycar_mileage_text)));

		tab(main, R.id.rb_guide);
		ListView guides = fragment(main, "TAG_GUIDE_FRAGMENT").getView().findViewById(R.id.lv_usecar_main);
		// The adapter stays null until the guide list loads, hence the null check before counting
		// rows.
		waitFor(() -> guides.getAdapter() != null && guides.getAdapter().getCount() > 4);
		assertFalse(shown(main, "TAG_MYCAR_FRAGMENT"));

		// signed in: the mine tab is the setting page; clearing the cache always reports success
		tab(main, R.id.rb_mine);
		assertTrue(shown(main, "TAG_SETTING_FRAGMENT"));
		fragment(main, "TAG_SETTING_FRAGMENT").getView().findViewById(R.id.rl_setting_clear).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

		tab(main, R.id.rb_homepage);
		assertTrue(shown(main, "TAG_HOME_FRAGMENT"));
		assertFalse(shown(main, "TAG_SETTING_FRAGMENT"));
	}

	@Test
	public void manualTabShowsNodeHotspotsThatOpenTheirPage() {
		server.signIn();
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		tab(main, R.id.rb_manual);
		View cockpit = null;
		// The cockpit page is found by type among the manual fragment's child fragments; if
		// several match, the last one wins.
		for (Fragment f : fragment(main, "TAG_MANUAL_FRAGMENT").getChildFragmentManager().getFragments()) {
			if (f instanceof ManualFragmentChildJSD) {
				cockpit = f.getView();
			}
		}
		ViewGroup spots = cockpit.findViewById(R.id.rl_manual_hotspot);
		// The wait needs both one child and a positive width, so the hotspot view is laid out
		// before it is tapped.
		waitFor(() -> spots.getChildCount() == 1 && spots.getChildAt(0).getWidth() > 0);
		// node 1 (cockpit): its two child nodes are the pages under its picture
		ViewPager pages = cockpit.findViewById(R.id.vp_fragment_manual_child);
		assertEquals(2, pages.getAdapter().getCount());

		// outside every hotspot nothing happens; the circle at (200,170) r 50 links to node 5
		NewView nodeSpots = (NewView) spots.getChildAt(0);
		// Worked example: (10,10) lies far outside the circle, while (230,150) is 30 and 20 away
		// from its centre, about 36, which is inside the radius of 50.
		tap(nodeSpots, 10, 10);
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(nodeSpots, 230, 150);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ManualActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("5", started.getStringExtra("nid"));

		ManualActivity page = Robolectric.buildActivity(ManualActivity.class, started).setup().get();
		assertEquals("手册", text(page, R.id.top_title));
		ViewGroup pageSpots = page.findViewById(R.id.rl_manual_hotspot);
		waitFor(() -> pageSpots.getChildCount() == 1 && pageSpots.getChildAt(0).getWidth() > 0);
		// node 5's polygon links to node 4, which then shows on the same page
		View dashboard = pageSpots.getChildAt(0);
		tap(dashboard, 300, 200);
		// The link swaps the hotspot view on the same page instead of starting an activity, so the
		// test waits for a different child.
		waitFor(() -> pageSpots.getChildCount() == 1 && pageSpots.getChildAt(0) != dashboard);
		// Opening node 4 raised its stored view count to 1.
		assertEquals("1", server.store().seedItem("manual", "4").get("views").getAsString());
	}

	@Test
	public void mineTabAsksForLoginThenShowsSettingsAndLogoutReturnsToLogin() {
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		tab(main, R.id.rb_mine);
		// With no one signed in, the mine tab starts the login screen for a result with request
		// code 1 and shows no settings.
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1, login.requestCode);
		assertFalse(shown(main, "TAG_SETTING_FRAGMENT"));

		server.signIn();
		// The test signs in on its own and answers with 101, the code the login screen returns on
		// success, as AccountTest checks.
		shadowOf(main).receiveResult(login.intent, 101, null);
		idle();
		assertTrue(shown(main, "TAG_SETTING_FRAGMENT"));
		assertFalse(shown(main, "TAG_HOME_FRAGMENT"));

		fragment(main, "TAG_SETTING_FRAGMENT").getView().findViewById(R.id.btn_logout).performClick();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		// Logout clears the stored uid, starts the login screen and finishes the main screen.
		assertNull(new GetUserInfo(RuntimeEnvironment.getApplication()).getUid());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// logged out, an opened notification starts nothing
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"2\"}"));
		idle();
		// The queued LoginActivity start was cleared just before the broadcast, so this checks
		// only what the notification started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void secondBackPressExits() {
		MainAvtivityVerTwo main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup().get();
		// The first back press only shows the warning toast; a second press that follows at once
		// finishes the screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次将退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	private static boolean shown(MainAvtivityVerTwo main, String tag) {
		Fragment f = fragment(main, tag);
		return f != null && f.isVisible();
	}
}
