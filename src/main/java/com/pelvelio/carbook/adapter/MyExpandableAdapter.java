/*
 * Adapts an ordered key list and a map of child lists to BaseExpandableListAdapter. Counts and
 * items are read straight from the two collections on each call, and drawing is handed to the
 * ExpandableListItem.
 */
package com.pelvelio.carbook.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.pelvelio.carbook.utils.adapterutil.ExpandableListItem;

import java.util.List;
import java.util.Map;

/**
 * Groups are the keys in list order; the children of a group are the map's list for that key.
 * Rows are drawn by the ExpandableListItem.
 */
public class MyExpandableAdapter<T> extends BaseExpandableListAdapter {

	private List<String> keyList;
	private Map<String, List<T>> childMap;
	private ExpandableListItem item;

	public MyExpandableAdapter(List<String> keyList, Map<String, List<T>> childMap, ExpandableListItem item) {
		this.keyList = keyList;
		this.childMap = childMap;
		this.item = item;
	}

	@Override
	public int getGroupCount() {
		return keyList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every key needs a list in the map: for a missing key, get returns null and this call
		// throws.
		return childMap.get(keyList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return keyList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childMap.get(keyList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which shift when the lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False because the position ids above change when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The item receives only positions, so it has to look up its own data by them.
		return item.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return item.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so child click listeners receive taps.
		return true;
	}
}
