package com.pelvelio.carbook.utils.adapterutil;

import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the group and child rows of a MyExpandableAdapter.
 */
public interface ExpandableListItem {

	/**
	 * convertView is a recycled row to reuse, or null when a new one must be built.
	 */
	View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

	View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);
}
