/* Stand-in for the Baidu map SDK (not served): initialize does nothing and checks no key. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
