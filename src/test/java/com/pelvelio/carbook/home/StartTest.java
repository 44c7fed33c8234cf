/*
 * Drives the app's start in Robolectric against the ServerRule's server. launchAndWait builds the
 * launch screen, advances the main looper and returns the intent that screen started. The
 * first-run test builds each next activity from the previous one's intent: it picks a car, pages
 * through the welcome screens, reaches the home list and then reloads that list through the car
 * picker. page, titles and section read the welcome fragments and the home ListView, and the last
 * two start past the header rows. The later-run test stores a sign-in and a false "splash" flag
 * first, so launch goes straight to the main screen.
 */
package com.pelvelio.carbook.home;

import static com.pelvelio.carbook.Screens.follow;
import static com.pelvelio.carbook.Screens.idle;
import static com.pelvelio.carbook.Screens.pick;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.home.activity.LaunchActivity;
import com.pelvelio.carbook.home.activity.SelectorCarActivity;
import com.pelvelio.carbook.home.activity.WelcomeActivity;
import com.pelvelio.carbook.home.model.HomeSection;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

/** Starting the app: the first run's chain and a later run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void firstRunGoesThroughPickerAndWelcomePagesToHome() {
		Intent next = launchAndWait();
		assertEquals(SelectorCarActivity.class.getName(), next.getComponent().getClassName());
		// The first run starts the picker with the "splash" extra set, which is the mode checked
		// below where the back button is hidden.
		assertTrue(next.getBooleanExtra("splash", false));

		SelectorCarActivity picker = Robolectric.buildActivity(SelectorCarActivity.class, next).setup().get();
		// In "splash" mode the picker cannot be left at its first stage.
		assertEquals(View.INVISIBLE, picker.findViewById(R.id.ll_top_back_btn_left).getVisibility());
		pick(picker, "Aurora", 0);
		pick(picker, "Aurora S3", 0);
		pick(picker, "2014款 S3 1.6L 手动舒适型", 0);
		waitFor(picker::isFinishing);

		WelcomeActivity welcome = follow(picker, WelcomeActivity.class);
		android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcome_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumping to the last of the 3 pages and idling lets the pager create that page's fragment
		// before page() looks it up.
		pager.setCurrentItem(2);
		idle();
		View last = page(welcome, "splash3");
		// The picked series is neither of the two with the purchase-intent question.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.tv_answer).getVisibility());
		// The first page hides the experience button; clicking it on the last page finishes the
		// welcome screen.
		assertEquals(View.GONE, page(welcome, "splash1").findViewById(R.id.tv_experience).getVisibility());
		last.findViewById(R.id.tv_experience).performClick();
		assertTrue(welcome.isFinishing());

		MainAvtivityVerTwo main = follow(welcome, MainAvtivityVerTwo.class);
		// Reaching home stores "splash" as false, which is the state laterRunOpensMainScreen
		// starts from.
		assertFalse(PrefUtil.getBoolean(main, PrefUtil.PREF_NAME, "splash"));
		// The name is the brand, two spaces, the series, one space, then the model name.
		assertEquals("Aurora  Aurora S3 2014款 S3 1.6L 手动舒适型", text(main, R.id.tv_home_carname));
		// The home list: the six local tiles, then the server's guide posts and recommendations.
		waitFor(() -> titles(main).size() == 3);
		// The local section comes first; the two server sections are checked only for presence,
		// not for order.
		assertEquals("常用功能", titles(main).get(0));
		assertTrue(titles(main).containsAll(java.util.Arrays.asList("用车指南", "推荐")));
		assertEquals(6, section(main, "常用功能").getItems().size());
		assertEquals("新车首保注意事项", section(main, "用车指南").getItems().get(0).getName());
		assertEquals("新车首保注意事项", section(main, "推荐").getItems().get(0).getName());

		// the car icon opens the picker; a changed car (result 101) reloads the home list
		main.findViewById(R.id.iv_search).performClick();
		IntentForResult change = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelectorCarActivity.class.getName(), change.intent.getComponent().getClassName());
		// The picker was started for a result, so the test delivers result 101 itself.
		shadowOf(main).receiveResult(change.intent, 101, null);
		// Right after the result only the local section is left; the server sections are fetched
		// again and the count returns to 3.
		assertEquals("[常用功能]", titles(main).toString());
		waitFor(() -> titles(main).size() == 3);
	}

	@Test
	public void laterRunOpensMainScreen() {
		server.signIn();
		PrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), PrefUtil.PREF_NAME, "splash", false);
		Intent next = launchAndWait();
		assertEquals(MainAvtivityVerTwo.class.getName(), next.getComponent().getClassName());
	}

	/** Starts the launch screen and lets its 1500 ms pass; returns where it went. */
	private static Intent launchAndWait() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Nothing may start before the delay; idling the main looper by 1500 ms runs the delayed
		// step that finishes this screen and starts the next one.
		assertFalse(launch.isFinishing());
		assertEquals(null, shadowOf(launch).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertTrue(launch.isFinishing());
		return shadowOf(launch).getNextStartedActivity();
	}

	/**
	 * Returns the view of the welcome fragment whose "id" argument matches, and fails with that id
	 * as the message when no fragment carries it.
	 */
	private static View page(WelcomeActivity welcome, String id) {
		for (Fragment f : welcome.getSupportFragmentManager().getFragments()) {
			if (id.equals(f.getArguments().getString("id"))) {
				return f.getView();
			}
		}
		throw new AssertionError(id);
	}

	/**
	 * Lists the section titles in adapter order, casting each item past the header rows to
	 * HomeSection.
	 */
	static List<String> titles(Activity main) {
		ListView list = main.findViewById(R.id.listview);
		List<String> titles = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			titles.add(((HomeSection) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/**
	 * Returns the first section with the given title, and fails with that title when none matches.
	 */
	private static HomeSection section(Activity main, String title) {
		ListView list = main.findViewById(R.id.listview);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			HomeSection s = (HomeSection) list.getAdapter().getItem(i);
			if (title.equals(s.getTitle())) {
				return s;
			}
		}
		throw new AssertionError(title);
	}
}
