/* Stand-in for the Baidu location SDK's LocationClient (not served): it has no location of its
 * own. Only after a test calls the static setLocation(...) does start() deliver that location
 * once, on the main looper, to each registered listener; setLocation(null) clears it. */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private static BDLocation location;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public static void setLocation(BDLocation newLocation) {
		location = newLocation;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Ignored here; the Baidu SDK applies the option's GPS, coordinate and scan settings.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final BDLocation fix = location;
		if (fix == null) {
			return;
		}
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	/** Nothing to stop: this stand-in delivers at most one location per start(). */
	public void stop() {
	}
}
