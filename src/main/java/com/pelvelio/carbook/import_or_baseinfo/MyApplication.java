package com.pelvelio.carbook.import_or_baseinfo;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.b.a.a.a.a.b;
import com.b.a.a.a.b.c;
import com.b.a.b.d_2;
import com.b.a.b.g_2;
import com.b.a.b.j;
import com.b.a.c.h;
import com.baidu.mapapi.SDKInitializer;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.PreferenceHelper;

import java.io.File;

/**
 * Application singleton. getInstance returns null until onCreate has run.
 */
public class MyApplication extends Application {

	/**
	 * Nothing shown here sets this flag.
	 */
	public static boolean initialized = false;

	private static MyApplication instance;
	public static String deviceId;

	public static MyApplication getInstance() {
		return instance;
	}

	// Image loader configuration with a cache directory under "newcar/Cache"
	private void initImageLoader(Context context) {
		File cacheDir = h.a(
				getApplicationContext(), "newcar/Cache");
		g_2.a().a(
				new j(context)
						.a(3)
						.b(3)
						.a().
						a(d_2.t())
						.c(50)
						.a(new com.b.a.a.b.a.c())
						.a(new b(cacheDir))
						.a(new c()).b()
						.c());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before instance is assigned, so nothing called from the image loader setup can use
		// getInstance.
		initImageLoader(getApplicationContext());
		// Requires the phone-state permission and may yield null on devices without telephony.
		deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		instance = this;
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
		// Loads the stored value into ApiUrls once at startup, and later preference writes are not
		// picked up here.
		ApiUrls.savedValue = PreferenceHelper.read(this, PreferenceHelper.PREF_FILE,
				PreferenceHelper.PREF_KEY);
	}
}
