package com.pelvelio.carbook.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.home.activity.SelectorCarActivity;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.server.Store;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The car picker (J1, J3): brand → series (all years merged) → model, stored and sent with 10005. */
@RunWith(RobolectricTestRunner.class)
public class SelectorCarTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context app = RuntimeEnvironment.getApplication();
	private Store.User user;

	@Before
	public void signIn() {
		user = server.signIn();
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void pickedCarIsStoredAndSentToServer() {
		SelectorCarActivity picker = Robolectric.buildActivity(SelectorCarActivity.class).setup().get();
		assertEquals("请选择您的爱车", ((TextView) picker.findViewById(R.id.top_title)).getText().toString());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_top_back_btn_left).getVisibility());

		click(picker, "Aurora", 0);
		// Both years' "Aurora S3" sit in one letter group; the second is the 2015 edition.
		click(picker, "Aurora S3", 1);
		assertTrue(picker.findViewById(R.id.selector_btnmodel).isSelected());
		// Back steps to the series, not out of the picker.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.findViewById(R.id.selector_btnseries).isSelected());
		click(picker, "Aurora S3", 1);
		click(picker, "2015款 S3 1.6L 自动时尚型", 0);

		waitFor(picker::isFinishing);
		assertEquals(101, shadowOf(picker).getResultCode());
		assertEquals("车型修改成功", ShadowToast.getTextOfLatestToast());
		GetUserInfo info = new GetUserInfo(app);
		assertEquals("187 1 2 3", info.getMid() + " " + info.getBid() + " " + info.getYid() + " " + info.getSid());
		assertEquals("Aurora 2015款 Aurora S3 S3 1.6L 自动时尚型",
				info.getBrand() + " " + info.getYear() + " " + info.getSeries() + " " + info.getModel());
		assertTrue(info.getCarIcon().endsWith("/Public/brand/aurora.png"));
		assertEquals("187 3", user.mid + " " + user.sid);
	}

	@Test
	public void noNetworkAtModelPickShowsMessageAndSendsNothing() {
		SelectorCarActivity picker = Robolectric.buildActivity(SelectorCarActivity.class).setup().get();
		click(picker, "Borealis", 0);
		click(picker, "Borealis X1", 0);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(picker, "2014款 X1 1.5L 自动精英型", 0);
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());

		idleFor(100);
		assertFalse(picker.isFinishing());
		assertEquals("184", user.mid);
		assertEquals("184", new GetUserInfo(app).getMid());
	}

	/** Clicks the nth row showing that text in the picker's current list, once the list shows it. */
	private static void click(SelectorCarActivity picker, String text, int nth) {
		ViewGroup container = picker.findViewById(R.id.selector_listview);
		View[] row = new View[1];
		waitFor(() -> (row[0] = row(container, text, nth)) != null);
		ExpandableListView list = (ExpandableListView) container.getChildAt(0);
		int position = list.getPositionForView(row[0]);
		list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ViewGroup container, String text, int nth) {
		if (container.getChildCount() == 0) {
			return null;
		}
		ExpandableListView list = (ExpandableListView) container.getChildAt(0);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.item_selctor_name);
			if (name != null && text.equals(name.getText().toString()) && nth-- == 0) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			idleFor(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
