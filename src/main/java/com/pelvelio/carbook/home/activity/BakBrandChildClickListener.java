package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelvelio.carbook.model.NewCarFour;

import java.util.List;
import java.util.Map;

/**
 * A tapped brand is remembered as the picker's car: id, name and logo.
 */
class BakBrandChildClickListener implements ExpandableListView.OnChildClickListener {

	private final SelectorCarActivity_Bak owner;
	private final Map<String, List<NewCarFour>> brandMap;
	private final List<String> keyList;

	BakBrandChildClickListener(SelectorCarActivity_Bak owner, Map<String, List<NewCarFour>> brandMap, List<String> keyList) {
		this.owner = owner;
		this.brandMap = brandMap;
		this.keyList = keyList;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		NewCarFour car = brandMap.get(keyList.get(groupPosition)).get(childPosition);
		owner.carId = car.getId();
		owner.carName = car.getName();
		owner.carLogo = car.getLogo();
		return true;
	}
}
