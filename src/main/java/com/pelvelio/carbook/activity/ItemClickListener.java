package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the plate-prefix grid: the prefix goes in front of the plate number and the grid
 * closes.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final AddPeccancyCarActivity owner;

	ItemClickListener(AddPeccancyCarActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The view's text becomes the prefix at position, so provinceAbbrs must follow the grid's
		// order.
		owner.plateView.setText(owner.provinceAbbrs[position]);
		owner.cityDialog.dismiss();
	}
}
