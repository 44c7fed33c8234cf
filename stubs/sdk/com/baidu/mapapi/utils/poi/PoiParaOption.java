/* Stand-in for the Baidu map SDK's PoiParaOption (not served): takes the nearby-search key,
 * centre and radius, for a map app that the stand-in search never opens. */
package com.baidu.mapapi.utils.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiParaOption {

	public PoiParaOption key(String key) {
		return this;
	}

	public PoiParaOption center(LatLng center) {
		return this;
	}

	public PoiParaOption radius(int radius) {
		return this;
	}
}
