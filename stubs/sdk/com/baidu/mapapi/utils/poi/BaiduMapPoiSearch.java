/* Stand-in for the Baidu map SDK's BaiduMapPoiSearch (not served): opens no map app. */
package com.baidu.mapapi.utils.poi;

import android.content.Context;

public class BaiduMapPoiSearch {

	public static boolean openBaiduMapPoiNearbySearch(PoiParaOption option, Context context) {
		return true;
	}
}
