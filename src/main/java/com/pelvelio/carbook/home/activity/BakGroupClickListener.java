package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group clicks so every letter group stays expanded.
 */
class BakGroupClickListener implements ExpandableListView.OnGroupClickListener {

	BakGroupClickListener(SelectorCarActivity_Bak owner) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
