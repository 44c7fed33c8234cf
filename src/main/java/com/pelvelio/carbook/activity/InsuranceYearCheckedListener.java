/*
 * Records the insurance year chosen on InitCarMessageActivity as a one-based string.
 */
package com.pelvelio.carbook.activity;

import android.widget.RadioGroup;

/**
 * 保险年限: the checked option's number in its group, from "1".
 */
class InsuranceYearCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final InitCarMessageActivity owner;

	InsuranceYearCheckedListener(InitCarMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Child index plus one: the first button in the group gives "1", the second gives "2".
		owner.insuranceYear = String.valueOf(group.indexOfChild(group.findViewById(checkedId)) + 1);
	}
}
