/*
 * Jumps the grouped car list to a letter when its index entry is tapped: the adapter is set again,
 * all groups are expanded, and then the group at the tapped position is selected.
 */
package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.pelvelio.carbook.adapter.MyExpandableAdapter;

import java.util.List;

/**
 * A tapped index letter scrolls the list to that letter's group (index row i is group i).
 */
class SelectorCarBakLetterClickListener implements AdapterView.OnItemClickListener {

	private final SelectorCarActivity_Bak owner;
	private final ExpandableListView elv;
	private final MyExpandableAdapter adapter;

	SelectorCarBakLetterClickListener(SelectorCarActivity_Bak owner, List<String> letters, ExpandableListView elv,
			MyExpandableAdapter adapter) {
		this.owner = owner;
		this.elv = elv;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		elv.setAdapter(adapter);
		owner.expandAllGroups(elv);
		// Index row i selects group i, so the letter list must follow the adapter's key order.
		elv.setSelectedGroup(position);
	}
}
