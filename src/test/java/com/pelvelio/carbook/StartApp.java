package com.pelvelio.carbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.home.activity.LaunchActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app with Robolectric as its host (`mvn -q test-compile exec:java`): the server
 * replacement runs on a loopback port and the app's server setting points at it, the launch
 * screen opens, and each screen it leads to is followed and printed (its views: class, #id,
 * text, visibility). Not a test: surefire's name patterns do not match this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public ServerRule server = new ServerRule();

	public static void main(String[] args) {
		// Runs this one method through JUnit so the Robolectric runner and ServerRule still apply.
		Result result = new JUnitCore().run(Request.method(StartApp.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Exit code 0 only when run succeeded, so scripts can check the result.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		System.out.println("Server replacement at " + server.server.getBaseUrl());
		Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		print(screen);
		// the launch screen moves on after 1500 ms
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Follows at most five screens, and stops at a screen that starts no other.
		for (int i = 0; next != null && i < 5; i++) {
			// asSubclass fails at once if the started class is not an Activity.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = Robolectric.buildActivity(cls, next).setup().get();
			// lets the screen's server replies arrive
			for (int j = 0; j < 50; j++) {
				Screens.idleFor(20);
			}
			print(screen);
			next = shadowOf(screen).getNextStartedActivity();
		}
	}

	private static void print(Activity screen) {
		System.out.println();
		System.out.println("== " + screen.getClass().getName());
		// Starts at the content frame, so the window decor is not printed.
		print(screen.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Views without an id print no #.
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each child is indented two spaces more than its parent.
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
