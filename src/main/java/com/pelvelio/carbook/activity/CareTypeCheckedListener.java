/*
 * Stores the last care type chosen on InitCarMessageActivity as a one-based string.
 */
package com.pelvelio.carbook.activity;

import android.widget.RadioGroup;

/**
 * 上次保养类型: the checked option's number in its group, from "1".
 */
class CareTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final InitCarMessageActivity owner;

	CareTypeCheckedListener(InitCarMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's index among the group's children plus one, so the third child gives
		// "3".
		owner.lastCareType = String.valueOf(group.indexOfChild(group.findViewById(checkedId)) + 1);
	}
}
