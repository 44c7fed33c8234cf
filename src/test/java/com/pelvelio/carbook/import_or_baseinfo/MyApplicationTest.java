/*
 * Checks the application's onCreate, which Robolectric runs once and the test runs again by hand
 * after preparing the environment. The test checks that it registers the instance and initialises
 * the shared ImageLoader. It also checks that it reads the stored server URL and the device id,
 * and that it places the disk cache under a path ending in newcar/Cache.
 */
package com.pelvelio.carbook.import_or_baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The application's onCreate: image loader, device id and the stored server setting. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@After
	public void tearDown() {
		// ImageLoader is a process-wide singleton, so destroying it lets the next test's
		// application initialise it again.
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void onCreateSetsUpLoaderDeviceIdAndServerSetting() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MyApplication.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		// Nothing stored yet: the setting is empty.
		assertNull(ApiUrls.savedServer);

		PreferenceHelper.putString(app, PreferenceHelper.PREF_FILE, PreferenceHelper.PREF_KEY,
				"http://127.0.0.1:8123");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// ImageLoader keeps its first configuration while it is initialised; destroying it first
		// lets the second onCreate apply the new disk cache.
		ImageLoader.getInstance().destroy();
		app.onCreate();

		// Each value set just above shows up after the second onCreate.
		assertEquals("http://127.0.0.1:8123", ApiUrls.savedServer);
		assertEquals("356938035643809", MyApplication.deviceId);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(ImageLoader.getInstance().getDiskCache().getDirectory().getPath()
				.endsWith("newcar/Cache"));
	}
}
