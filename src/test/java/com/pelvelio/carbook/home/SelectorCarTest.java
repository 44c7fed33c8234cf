/*
 * Robolectric tests for three car pickers, each walked step by step from brand to series to model
 * through Screens.pick. Once a model is chosen, the tests check both the car fields saved in
 * GetUserInfo and the signed-in user's record held by the server. The Before method signs in and
 * keeps that record, so each test can compare what the server stored with what the phone kept.
 * Offline cases check that nothing is sent and that the picker stays open.
 */
package com.pelvelio.carbook.home;

import static com.pelvelio.carbook.Screens.idleFor;
import static com.pelvelio.carbook.Screens.networkOff;
import static com.pelvelio.carbook.Screens.pick;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.home.activity.SelectorCarActivity;
import com.pelvelio.carbook.home.activity.SelectorCarActivity_Bak;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The car picker and the two older pickers: brand → series (all years merged) → model,
 * stored and sent with 10005.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectorCarTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Application context; GetUserInfo built from it reads the car fields the pickers save.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The server-side record of the signed-in user; its mid and sid show what a picker actually
	 * sent.
	 */
	private Store.User user;

	@Before
	public void signIn() {
		// Runs before each test, so every picker works as the signed-in seed user.
		user = server.signIn();
	}

	@Test
	public void pickedCarIsStoredAndSentToServer() {
		SelectorCarActivity picker = Robolectric.buildActivity(SelectorCarActivity.class).setup().get();
		assertEquals("请选择您的爱车", text(picker, R.id.top_title));
		assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_top_back_btn_left).getVisibility());

		// In these calls the last argument chooses among rows with the same text, as the comment
		// on the "Aurora S3" picks shows.
		pick(picker, "Aurora", 0);
		// Both years' "Aurora S3" sit in one letter group; the second is the 2015 edition.
		pick(picker, "Aurora S3", 1);
		// Picking a series moves the picker to its model step.
		assertTrue(picker.findViewById(R.id.selector_btnmodel).isSelected());
		// Back steps to the series, not out of the picker.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.findViewById(R.id.selector_btnseries).isSelected());
		pick(picker, "Aurora S3", 1);
		pick(picker, "2015款 S3 1.6L 自动时尚型", 0);

		waitFor(picker::isFinishing);
		// The picker finishes with result code 101 after a successful save.
		assertEquals(101, shadowOf(picker).getResultCode());
		assertEquals("车型修改成功", ShadowToast.getTextOfLatestToast());
		GetUserInfo info = new GetUserInfo(app);
		// The four ids are joined with spaces, so any one field going wrong shows up in the single
		// string comparison.
		assertEquals("187 1 2 3", info.getMid() + " " + info.getBid() + " " + info.getYid() + " " + info.getSid());
		assertEquals("Aurora 2015 Aurora S3 S3 1.6L 自动时尚型",
				info.getBrand() + " " + info.getYear() + " " + info.getSeries() + " " + info.getModel());
		// The brand logo URL is stored as an address on the server, so only its path end is
		// compared.
		assertTrue(info.getCarIcon().endsWith("/Public/brand/aurora.png"));
		// The server received the same model id 187 and series id 3 that the phone stored.
		assertEquals("187 3", user.mid + " " + user.sid);
	}

	@Test
	public void olderPickersGoBrandSeriesModelAndSaveTheCar() {
		SelectorCarActivity_Bak picker = Robolectric.buildActivity(SelectorCarActivity_Bak.class).setup().get();
		pick(picker, "Aurora", 0);
		// The older picker shows each step by selecting its tab button: series after a brand, then
		// model.
		assertTrue(picker.findViewById(R.id.selector_btnseries).isSelected());
		pick(picker, "Aurora S3", 0);
		assertTrue(picker.findViewById(R.id.selector_btnmodel).isSelected());
		pick(picker, "S3 1.6L 自动豪华型", 0);
		waitFor(picker::isFinishing);
		assertEquals("车型修改成功", ShadowToast.getTextOfLatestToast());
		GetUserInfo info = new GetUserInfo(app);
		assertEquals("185 1 1 1", info.getMid() + " " + info.getBid() + " " + info.getYid() + " " + info.getSid());
		assertEquals("Aurora 2014 Aurora S3 S3 1.6L 自动豪华型",
				info.getBrand() + " " + info.getYear() + " " + info.getSeries() + " " + info.getModel());
		// The server's user now carries the model id 185 that this older picker saved.
		assertEquals("185", user.mid);

		// A second class with the same simple name in another package, hence the fully qualified
		// name.
		com.pelvelio.carbook.activity.SelectorCarActivity_Bak other = Robolectric
				.buildActivity(com.pelvelio.carbook.activity.SelectorCarActivity_Bak.class).setup().get();
		pick(other, "Cirrus", 0);
		pick(other, "Monsoon", 0);
		assertTrue(other.findViewById(R.id.selector_btnmodel).isSelected());
		pick(other, "Monsoon 2.4L 四驱版", 0);
		waitFor(other::isFinishing);
		// The info object built before this picker ran now reports the new car, so its getters
		// read the stored values when called.
		assertEquals("191 3 4 6", info.getMid() + " " + info.getBid() + " " + info.getYid() + " " + info.getSid());
		assertEquals("Cirrus 2015 Monsoon Monsoon 2.4L 四驱版",
				info.getBrand() + " " + info.getYear() + " " + info.getSeries() + " " + info.getModel());
		assertEquals("191 6", user.mid + " " + user.sid);
	}

	@Test
	public void noNetworkAtModelPickShowsMessageAndSendsNothing() {
		SelectorCarActivity picker = Robolectric.buildActivity(SelectorCarActivity.class).setup().get();
		pick(picker, "Borealis", 0);
		pick(picker, "Borealis X1", 0);
		// The network goes off only after the brand and series are loaded, so just the final save
		// meets the offline check.
		networkOff();
		pick(picker, "2014款 X1 1.5L 自动精英型", 0);
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());

		// After pending work has had time to run, the picker is still open and model id 184 is
		// unchanged on both the server and the phone.
		idleFor(100);
		assertFalse(picker.isFinishing());
		assertEquals("184", user.mid);
		assertEquals("184", new GetUserInfo(app).getMid());

		// opened offline, the picker closes its loading dialog with the message
		Robolectric.buildActivity(SelectorCarActivity.class).setup();
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		// The loading dialog opened at start is closed rather than left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
