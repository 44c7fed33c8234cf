/* Stand-in for the Baidu map SDK's BaiduMap (not served): the settings the app makes do nothing. */
package com.baidu.mapapi.map;

public class BaiduMap {

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}
}
