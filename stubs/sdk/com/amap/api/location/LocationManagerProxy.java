/* Stand-in for the AMap location SDK's LocationManagerProxy (not served): it has no location of
 * its own. Only after a test calls the static setLocation(...) does requestLocationData deliver
 * that location once, on the main looper, to the listener; setLocation(null) clears it. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private static AMapLocation location;

	public static void setLocation(AMapLocation newLocation) {
		location = newLocation;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final AMapLocation fix = location;
		if (fix == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(fix);
			}
		});
	}

	public void setGpsEnable(boolean enable) {
	}

	/**
	 * Empty here: a fix already posted still arrives, unlike the AMap SDK, where updates stop.
	 */
	public void removeUpdates(AMapLocationListener listener) {
	}

	public void destroy() {
	}
}
