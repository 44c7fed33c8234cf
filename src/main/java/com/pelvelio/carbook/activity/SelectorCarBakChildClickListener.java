package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelvelio.carbook.model.NewCarFour;

import java.util.List;
import java.util.Map;

/**
 * A tapped brand is remembered as the picker's brand.
 */
class SelectorCarBakChildClickListener implements ExpandableListView.OnChildClickListener {

	private final SelectorCarActivity_Bak owner;
	private final Map<String, List<NewCarFour>> cars;
	private final List<String> keys;

	SelectorCarBakChildClickListener(SelectorCarActivity_Bak owner, Map<String, List<NewCarFour>> cars, List<String> keys) {
		this.owner = owner;
		this.cars = cars;
		this.keys = keys;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		NewCarFour car = cars.get(keys.get(groupPosition)).get(childPosition);
		owner.brandName = car.getName();
		owner.brandId = car.getId();
		return true;
	}
}
