package com.pelvelio.carbook.fragment;

import com.pelvelio.carbook.util.DialogUtils;

/**
 * The picked row of the gender list is sent as the user's gender.
 */
class GenderSelectListener implements DialogUtils.DialogClickListener {

	private final MineFragment owner;

	GenderSelectListener(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(int index) {
		// index must lie within genders. The picked text itself is sent, not its index.
		owner.updateGender(owner.genders[index]);
	}
}
