/*
 * Builds a row of CoiceCityActivity's city panel from owner.cities at the row's position, showing
 * only the city name.
 */
package com.pelvelio.carbook.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.adapter.ItemCallback;

/**
 * A city row of the tapped province's panel: the city name.
 */
class CityViewCallback implements ItemCallback {

	private final CoiceCityActivity owner;

	CityViewCallback(CoiceCityActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Whether inflated or recycled, the row is used whole as a TextView, so item_city's root
		// must be a TextView or the cast fails.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_city, parent, false);
		}
		((TextView) convertView).setText(owner.cities.get(position).getCity_name());
		return convertView;
	}
}
