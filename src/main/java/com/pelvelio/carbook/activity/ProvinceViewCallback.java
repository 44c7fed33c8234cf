/*
 * Supplies rows for the province list: a recycled row is reused, otherwise item_city is inflated,
 * and the row shows the province name at that position in the owner activity's provinces list.
 */
package com.pelvelio.carbook.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.adapter.ItemCallback;

/**
 * A province row of the city picker: the province name.
 */
class ProvinceViewCallback implements ItemCallback {

	private final CoiceCityActivity owner;

	ProvinceViewCallback(CoiceCityActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast below needs item_city's root view to be a TextView.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_city, parent, false);
		}
		((TextView) convertView).setText(owner.provinces.get(position).getProvince());
		return convertView;
	}
}
