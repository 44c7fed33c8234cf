package com.pelvelio.carbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the screen tests do over and over: let the main looper run, follow, read, type, tap and pick. */
public final class Screens {

	private Screens() {
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, gives the server's replies millis to come back, and runs it again. */
	public static void idleFor(long millis) {
		idle();
		try {
			// A real sleep: the server answers on its own threads, which the paused main looper
			// does not drive.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	/** Runs the main looper 20 ms at a time, for up to 30 s, until done holds. */
	public static void waitFor(BooleanSupplier done) {
		// 1500 rounds of at least 20 ms each: at least 30 s before giving up.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			idleFor(20);
		}
		// Checked once more, so a condition met in the last round still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Builds the screen the last one started, which must be of this class. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// setup runs the screen through create, start, resume and visible, so its views exist when
		// it is returned.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	public static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	public static String text(View root, int id) {
		return text(root.findViewById(id));
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The phone has no network from now on. */
	public static void networkOff() {
		// A null active network is what ConnectivityManager callers see as no network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** A plain host screen showing only this fragment. */
	public static ActivityController<FragmentActivity> host(Fragment fragment) {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now, so the fragment's views exist on return.
		host.get().getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/** Clicks a main screen's tab button. */
	public static void tab(Activity main, int id) {
		main.findViewById(id).performClick();
		idle();
	}

	public static Fragment fragment(FragmentActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** A tap at a point of the 640-px-wide picture the hotspots are given on. */
	public static void tap(View spots, float x, float y) {
		// Scales picture coordinates to the view: on a view 320 px wide, (100, 40) lands at (50,
		// 20).
		float s = spots.getWidth() / 640f;
		long t = SystemClock.uptimeMillis();
		// Down and up at one point 50 ms apart read as a tap, not a long press.
		spots.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * s, y * s, 0));
		spots.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x * s, y * s, 0));
		idle();
	}

	/** Clicks the nth row showing that text in a car picker's current list, once the list shows it. */
	public static void pick(Activity picker, String text, int nth) {
		ViewGroup container = picker.findViewById(R.id.selector_listview);
		// A one-element array, so the lambda can hand out the row it found.
		View[] row = new View[1];
		waitFor(() -> (row[0] = row(container, text, nth)) != null);
		// The picker's current list is the container's first child.
		ListView list = (ListView) container.getChildAt(0);
		int position = list.getPositionForView(row[0]);
		list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
		idle();
	}

	private static View row(ViewGroup container, String text, int nth) {
		if (container.getChildCount() == 0) {
			return null;
		}
		ListView list = (ListView) container.getChildAt(0);
		// Measured and laid out at 480×2000 px so the ListView creates its row views; without a
		// layout pass it has none.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		// Only rows that fit in the 2000 px height are searched.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.item_selctor_name);
			// nth counts down only on matching rows, so nth 1 returns the second row with that
			// text.
			if (name != null && text.equals(name.getText().toString()) && nth-- == 0) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
