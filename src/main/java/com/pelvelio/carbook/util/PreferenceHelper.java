package com.pelvelio.carbook.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes private preference files; every method names the file. A missing string reads
 * as null and a missing flag as false. Any context works, the application one included.
 */
public class PreferenceHelper {

	/** General file: push registration id, login flag, the server setting, manual caches. */
	public static final String FILE_NAME = "carbook";
	/** File and key of the server address setting loaded into ApiUrls.savedServer. */
	public static final String PREF_FILE = FILE_NAME;
	public static final String PREF_KEY = "server_url";
	public static final String KEY_REGISTRATION_ID = "registration_id";
	public static final String KEY_LOGGED_IN = "logged_in";
	/** Key prefixes, followed by a node id, of a manual node's cached name map and node list. */
	public static final String MANUAL_MAP_PREFIX = "manual_map_";
	public static final String MANUAL_LIST_PREFIX = "manual_list_";

	/** Settings file: the "splash" flag, the push toggle and the quiz answers. */
	public static final String PREFS_NAME = "settings";
	public static final String SETTINGS = PREFS_NAME;
	public static final String PREF_NAME = PREFS_NAME;
	public static final String KEY_NOTIFY = "notify";
	public static final String ANSWER_PREFS = "answers";

	/** Cache of the manual's first page (JSD). */
	public static final String MANUAL_FILE = "manual_jsd";
	public static final String KEY_PARAMS = "params";
	public static final String KEY_NODES = "nodes";
	public static final String KEY_SELECTED_ID = "selected_id";

	/** Cache of the manual's exterior page (WG). */
	public static final String MANUAL_PREFS = "manual_wg";
	public static final String KEY_CACHED_NAMES = "names";
	public static final String KEY_CACHED_NODES = "nodes";
	public static final String KEY_CURRENT_NODE_ID = "node_id";
	public static final String KEY_CACHED_NODE_ID = KEY_CURRENT_NODE_ID;

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String file, String key) {
		return prefs(context, file).getString(key, null);
	}

	public static String read(Context context, String file, String key) {
		return getString(context, file, key);
	}

	public static void putString(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String file, String key) {
		return prefs(context, file).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static void saveBoolean(Context context, String file, String key, boolean value) {
		putBoolean(context, file, key, value);
	}
}
