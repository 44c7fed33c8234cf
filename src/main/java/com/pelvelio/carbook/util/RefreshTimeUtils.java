package com.pelvelio.carbook.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remembers when a list (named by a tag) was last refreshed and words that time for the list's
 * pull-to-refresh header.
 */
public class RefreshTimeUtils {

	private static final String FILE = "refresh_time";

	public static void saveRefreshTime(Context context, String tag) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
				.putLong(tag, System.currentTimeMillis()).commit();
	}

	/** "" when the tag was never refreshed. */
	public static String getRefreshTime(Context context, String tag) {
		SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		long time = prefs.getLong(tag, 0);
		if (time == 0) {
			return "";
		}
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
