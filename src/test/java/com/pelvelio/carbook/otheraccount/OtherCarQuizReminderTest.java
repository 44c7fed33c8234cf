/*
 * Walks through the car picker's brand, year, series and model steps, two quiz screens, and the
 * maintenance reminder leading on to nearby shops. The picker and the quiz are driven through
 * shared Screens helpers and check boxes, and their results are read from the result intent, from
 * GetUserInfo and from the server's user record. The location used by the shop list is set on
 * LocationManagerProxy just before the shop screen is built and cleared after each test, so it
 * never carries over into other tests.
 */
package com.pelvelio.carbook.otheraccount;

import static com.pelvelio.carbook.Screens.follow;
import static com.pelvelio.carbook.Screens.pick;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.activity.AnswerActivity;
import com.pelvelio.carbook.activity.SelectorCarActivity;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.server.Store;
import com.pelvelio.carbook.system_messages.activity.NearShopActivity;
import com.pelvelio.carbook.system_messages.activity.ReDetailActivity;
import com.pelvelio.carbook.system_messages.activity.RecommendActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other car picker with its year step, the brand quiz of both versions, reminders and nearby shops. */
@RunWith(RobolectricTestRunner.class)
public class OtherCarQuizReminderTest {

	/**
	 * Gives each test a fresh server and store.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The application context, used to read and write the user details kept by GetUserInfo.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Clears the location that is set statically, so later tests start with none.
		LocationManagerProxy.setLocation(null);
	}

	@Test
	public void pickBrandYearSeriesModelReturns100WithFourNames() {
		Store.User user = server.signIn();
		SelectorCarActivity picker = Robolectric.buildActivity(SelectorCarActivity.class).setup().get();
		// Each pick selects the named entry at index 0 in the current step's list.
		pick(picker, "Aurora", 0);
		pick(picker, "2015", 0);
		// Picking a year moves the picker on to the series step, whose button is then selected.
		assertTrue(picker.findViewById(R.id.selector_btnseries).isSelected());
		pick(picker, "Aurora S3", 0);
		pick(picker, "S3 1.6L 自动时尚型", 0);

		// The picker closes by itself after a model is chosen, with result code 100 and the four
		// names as extras.
		waitFor(picker::isFinishing);
		assertEquals(100, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("Aurora 2015 Aurora S3 S3 1.6L 自动时尚型", result.getStringExtra("brand") + " "
				+ result.getStringExtra("year") + " " + result.getStringExtra("series") + " " + result.getStringExtra("model"));
		// The chosen model's id is saved locally and on the server user, together with its year
		// and series ids.
		assertEquals("187", new GetUserInfo(app).getMid());
		assertEquals("187 2 3", user.mid + " " + user.yid + " " + user.sid);
	}

	@Test
	public void quizCountsUpperCaseRightAnswerAndWrongOnes() {
		// The series set here decides which set of questions the quiz loads.
		new GetUserInfo(app).setSeries("XC Classic");
		AnswerActivity quiz = Robolectric.buildActivity(AnswerActivity.class).setup().get();
		// Going back from the first question only shows a toast, and the answered panel stays
		// hidden.
		quiz.findViewById(R.id.btn_up).performClick();
		assertEquals("当前为第一题", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, quiz.findViewById(R.id.rl_answerd).getVisibility());
		// Question 1 is answered wrongly; question 5's right answer is stored as "D".
		answer(quiz, "b", "b", "a", "d", "d", "a", "abcd", "abcd", "abc", "abcd");
		// The score appears in a dialog after the tenth answer, and its button closes the quiz.
		Dialog score = ShadowDialog.getLatestDialog();
		assertEquals("答错1题,不错啊，可以称得上Volvo粉丝了!", text(score.findViewById(R.id.tv_title)));
		score.findViewById(R.id.btn).performClick();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void runningVersionQuizGivesFullMarksForTenRightAnswers() {
		server.signIn();
		com.pelvelio.carbook.home.activity.AnswerActivity quiz = Robolectric
				.buildActivity(com.pelvelio.carbook.home.activity.AnswerActivity.class).setup().get();
		// The same helper works for both screens, since they share the check box and next-button
		// ids.
		answer(quiz, "a", "d", "abc", "a", "a", "a", "a", "a", "a", "a");
		assertEquals("全部答对！你太厉害了！", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
	}

	@Test
	public void maintenanceReminderThenShopsNearTheSetPosition() {
		Store.User user = server.signIn();
		// Sets the last care date and mileage, from which the detail screen works out the next
		// service.
		user.lastcaredate = "2015-06-01";
		user.lastcaremiles = "10000";
		RecommendActivity reminders = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		reminders.findViewById(R.id.maintain).performClick();
		// Follows the intent the reminder list just started and builds the detail screen from it.
		ReDetailActivity detail = follow(reminders, ReDetailActivity.class);
		// The next date is worked out after loading, so the test waits for it to appear.
		waitFor(() -> text(detail, R.id.tv_mycar_maintain_warn_nextdate).length() > 0);
		assertEquals("2015-06-01", text(detail, R.id.tv_mycar_maintain_warn_datetime));

		detail.findViewById(R.id.rl_mycar_maintain_warn_comments).performClick();
		Intent shops = shadowOf(detail).getNextStartedActivity();
		// The location is set before the shop screen is built, so its search starts from these
		// coordinates.
		LocationManagerProxy.setLocation(location(31.229, 121.455));
		NearShopActivity near = Robolectric.buildActivity(NearShopActivity.class, shops).setup().get();
		ListView list = near.findViewById(R.id.nearshop_list);
		// The list's header row counts too.
		waitFor(() -> list.getAdapter().getCount() == 4);
	}

	/** Ticks each question's letters on the quiz screen, then goes on to the next. */
	private static void answer(Activity quiz, String... ticks) {
		// The ids of the four answer boxes, with a to d matching indexes 0 to 3.
		int[] boxes = { R.id.cba, R.id.cbb, R.id.cbc, R.id.cbd };
		for (String tick : ticks) {
			for (int i = 0; i < 4; i++) {
				((CheckBox) quiz.findViewById(boxes[i])).setChecked(tick.indexOf('a' + i) >= 0);
			}
			// Going on to the next question records the boxes as they are now ticked; an empty
			// string leaves every box unticked.
			quiz.findViewById(R.id.btn_next).performClick();
		}
	}

	/**
	 * Builds a location fix holding only the given latitude and longitude.
	 */
	private static AMapLocation location(double lat, double lng) {
		AMapLocation location = new AMapLocation("lbs");
		location.setLatitude(lat);
		location.setLongitude(lng);
		return location;
	}
}
