/*
 * Records the oil type chosen on InitCarMessageActivity as a one-based string.
 */
package com.pelvelio.carbook.activity;

import android.widget.RadioGroup;

/**
 * 油品: the checked option's number in its group, from "1".
 */
class OilTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final InitCarMessageActivity owner;

	OilTypeCheckedListener(InitCarMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Index of the checked button among the group's children plus one, so the second button
		// gives "2".
		owner.oilType = String.valueOf(group.indexOfChild(group.findViewById(checkedId)) + 1);
	}
}
