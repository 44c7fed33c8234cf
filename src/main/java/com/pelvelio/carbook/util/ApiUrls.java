package com.pelvelio.carbook.util;

import android.text.TextUtils;

/**
 * The server address setting and every address the app builds on it. savedServer is the stored
 * setting that MyApplication loads at startup; while it is empty the address the app was built
 * with is used. The page methods return the prefix that an id is appended to.
 */
public class ApiUrls {

	/** The address the app names when no setting is stored. */
	public static final String DEFAULT_SERVER = "http://203.0.113.10";

	/** The stored server address setting (PreferenceHelper.PREF_FILE / PREF_KEY). */
	public static String savedServer;

	/** Bundle key of a detail page's category: 1 thing (tid), 2 course (cid), 3 topic (gid). */
	public static final String KEY_CATEGORY = "type";
	/** Extra telling the car selector which screen opened it. */
	public static final String INTENT_FROM_KEY = "from";
	/**
	 * The same key as INTENT_FROM_KEY; either name reads the same extra.
	 */
	public static final String EXTRA_FROM = INTENT_FROM_KEY;

	/** Manual page to show when the manual tab opens. */
	public static int currentManualPage;

	private static final String THING_PAGE = "/index.php/Show/index/thing/id/";
	private static final String COURSE_PAGE = "/index.php/Show/index/course/id/";
	private static final String GUIDE_PAGE = "/index.php/Show/index/guide/id/";

	/** The server address without a trailing slash. */
	public static String getServer() {
		// null and "" both mean the built-in address; a setting ending in "//" loses both slashes.
		String server = TextUtils.isEmpty(savedServer) ? DEFAULT_SERVER : savedServer;
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server;
	}

	/** Where the action requests are posted. */
	public static String getApiUrl() {
		// Built on every call, so a changed savedServer applies to the next request.
		return getServer() + "/index.php/Api/index";
	}

	/** Where the violation lookup's city list is fetched (once a third-party service, now the server's). */
	public static String CITY_LIST_URL() {
		return getServer() + "/wz/citys";
	}

	/**
	 * Course page prefix: appending course id 12 gives getServer() + COURSE_PAGE + "12".
	 */
	public static String CID_DETAIL_URL() {
		return getServer() + COURSE_PAGE;
	}

	/**
	 * Same as CID_DETAIL_URL.
	 */
	public static String cidDetailUrl() {
		return CID_DETAIL_URL();
	}

	/**
	 * Category 2 (course) of KEY_CATEGORY.
	 */
	public static String DETAIL_URL_TYPE_2() {
		return CID_DETAIL_URL();
	}

	/** A course comment opens its course's page. */
	public static String QUESTION_DETAIL_URL() {
		return CID_DETAIL_URL();
	}

	public static String TID_DETAIL_URL() {
		return getServer() + THING_PAGE;
	}

	/**
	 * Same as TID_DETAIL_URL.
	 */
	public static String tidDetailUrl() {
		return TID_DETAIL_URL();
	}

	/**
	 * Category 1 (thing) of KEY_CATEGORY.
	 */
	public static String DETAIL_URL_TYPE_1() {
		return TID_DETAIL_URL();
	}

	/** A thing comment opens its thing's page. */
	public static String SHARE_DETAIL_URL() {
		return TID_DETAIL_URL();
	}

	/**
	 * Guide page prefix; a guide id is appended.
	 */
	public static String guideDetailUrl() {
		return getServer() + GUIDE_PAGE;
	}

	/**
	 * Same as guideDetailUrl.
	 */
	public static String USE_CAR_REPLIES_URL() {
		return guideDetailUrl();
	}

	/**
	 * Category 3 (topic) of KEY_CATEGORY, which opens the guide page.
	 */
	public static String DETAIL_URL_TYPE_3() {
		return guideDetailUrl();
	}
}
