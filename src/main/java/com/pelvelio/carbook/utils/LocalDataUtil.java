package com.pelvelio.carbook.utils;

import android.content.Context;

import com.pelvelio.carbook.util.RefreshTimeUtils;

/**
 * The name the older screens use for util.RefreshTimeUtils.
 */
public class LocalDataUtil {

	public static void saveTime(Context context, String tag) {
		RefreshTimeUtils.saveRefreshTime(context, tag);
	}
}
