/*
 * Scrolls the older picker's grouped list to the group of a tapped index letter.
 */
package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.pelvelio.carbook.adapter.MyExpandableAdapter;

import java.util.List;

/**
 * A tapped index letter scrolls the list to that letter's group (index row i is group i).
 */
class BakLetterClickListener implements AdapterView.OnItemClickListener {

	private final SelectorCarActivity_Bak owner;
	private final ExpandableListView listView;
	/**
	 * Holds the adapter of the current stage, which is applied again on each tap.
	 */
	private final MyExpandableAdapter adapter;

	BakLetterClickListener(SelectorCarActivity_Bak owner, List<String> keyList, ExpandableListView listView,
			MyExpandableAdapter adapter) {
		this.owner = owner;
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is set again and every group expanded before selecting, so the chosen group
		// is expanded when the list jumps to it.
		listView.setAdapter(adapter);
		owner.expandAllGroups(listView);
		listView.setSelectedGroup(position);
	}
}
