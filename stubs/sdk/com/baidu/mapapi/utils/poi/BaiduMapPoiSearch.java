/* Stand-in for the Baidu map SDK's BaiduMapPoiSearch (not served): opens no map app; it keeps
 * the last search it was handed in lastSearch, for a test to read. */
package com.baidu.mapapi.utils.poi;

import android.content.Context;

public class BaiduMapPoiSearch {

	public static PoiParaOption lastSearch;

	public static boolean openBaiduMapPoiNearbySearch(PoiParaOption option, Context context) {
		lastSearch = option;
		return true;
	}
}
