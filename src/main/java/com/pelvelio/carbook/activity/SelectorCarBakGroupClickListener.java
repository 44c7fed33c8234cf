package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group clicks so every letter group stays expanded.
 */
class SelectorCarBakGroupClickListener implements ExpandableListView.OnGroupClickListener {

	SelectorCarBakGroupClickListener(SelectorCarActivity_Bak owner) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
