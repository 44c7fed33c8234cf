package com.pelvelio.carbook.util;

import android.content.Context;

/**
 * The name the newer screens use for PreferenceHelper.
 */
public class PrefUtil extends PreferenceHelper {

	/**
	 * The newer screens read only the "splash" flag this way: a flag never written reads true,
	 * so it holds from the first run until the main screen clears it.
	 */
	public static boolean getBoolean(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, true);
	}
}
