/* Stand-in for the Umeng analytics SDK (MobclickAgent): the calls the app makes do nothing,
 * nothing is recorded or sent. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignOff() {
	}
}
