/* Stand-in for the Baidu map SDK's BaiduMap (not served): the settings the app makes do nothing;
 * it keeps the "my location" data it is handed, and draws no map to move. */
package com.baidu.mapapi.map;

public class BaiduMap {

	private MyLocationData locationData;

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}
}
