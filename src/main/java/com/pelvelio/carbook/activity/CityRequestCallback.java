/*
 * Parses the city list reply into CityListResponse. On a good reply it refills CoiceCityActivity's
 * province list and redraws its adapter; any other reply shows its reason as a toast.
 */
package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.model.CityListResponse;
import com.pelvelio.carbook.net.ResponseCallback;

/**
 * The city list reply ({"resultcode":"200","reason":…,"result":[province…]}): with resultcode
 * "200" the provinces replace the list; otherwise the reason is shown.
 */
class CityRequestCallback extends ResponseCallback {

	private final CoiceCityActivity owner;

	CityRequestCallback(CoiceCityActivity owner) {
		this.owner = owner;
	}

	/**
	 * The reply is parsed here and is not passed on to super.got.
	 */
	@Override
	public void got(String result) {
		CityListResponse response = owner.gson.fromJson(result, CityListResponse.class);
		if ("200".equals(response.getResultcode()) && response.getResult() != null) {
			// Clearing before addAll makes each good reply replace the provinces rather than
			// append to them.
			owner.provinces.clear();
			owner.provinces.addAll(response.getResult());
			owner.cityAdapter.notifyDataSetChanged();
		} else {
			owner.showToast(response.getReason());
		}
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		owner.showToast(message);
	}
}
