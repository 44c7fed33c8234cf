/*
 * Puts each Baidu location fix on LocationActivity's map as the my-location point. Only the first
 * fix, tracked by the owner's firstLocation flag, also centres the map.
 */
package com.pelvelio.carbook.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * Each fix marks "my location" on the traffic map; the first one also moves the map there.
 */
public class LocationUpdateListener implements BDLocationListener {

	private final LocationActivity owner;

	public LocationUpdateListener(LocationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix, or a map view that is gone, ends the call before the map is touched.
		if (location == null || owner.mapView == null) {
			return;
		}
		owner.baiduMap.setMyLocationData(new MyLocationData.Builder()
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		if (owner.firstLocation) {
			// The flag is cleared before animating, so later fixes only move the marker.
			owner.firstLocation = false;
			owner.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
					new LatLng(location.getLatitude(), location.getLongitude())));
		}
	}
}
