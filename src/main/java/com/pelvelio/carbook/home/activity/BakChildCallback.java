/*
 * Builds the rows of the grouped list. Each group row shows its letter on the parent colour. Each
 * child row shows the name of the item at that position, read according to the stage, on
 * alternating grey and white backgrounds. Group and child rows share one layout, which row
 * recycles.
 */
package com.pelvelio.carbook.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.Series;
import com.pelvelio.carbook.utils.adapterutil.ExpandableListItem;

import java.util.List;
import java.util.Map;

/**
 * Rows of the grouped list of a SelectorCarActivity_Bak (either package): the group is the index
 * letter, the child a brand (stage 1), a series (stage 3) or a model (stage 4) of the map shown.
 */
public class BakChildCallback implements ExpandableListItem {

	private final Context owner;
	/**
	 * A value of 4 reads Models.getModel, 3 reads Series.getName, and any other value reads
	 * NewCarFour.getName; the map's lists must hold that type or the cast fails.
	 */
	private final int stage;
	private final List<String> keyList;
	/**
	 * Keyed by the letters in keyList; the children of group i are map.get(keyList.get(i)).
	 */
	private final Map<String, ? extends List<?>> map;

	public BakChildCallback(Context owner, int stage, List<String> keyList, Map<String, ? extends List<?>> map) {
		this.owner = owner;
		this.stage = stage;
		this.keyList = keyList;
		this.map = map;
	}

	/**
	 * Inflates item_selector only when no view is offered for reuse; a recycled view keeps its old
	 * text and colour until the caller overwrites both.
	 */
	private View row(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_selector, parent, false);
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent);
		((TextView) convertView.findViewById(R.id.item_selctor_name)).setText(keyList.get(groupPosition));
		// The background is set on every bind because a recycled view may come from a child row
		// with a different colour.
		convertView.setBackgroundColor(owner.getResources().getColor(R.color.selector_parent));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent);
		Object child = map.get(keyList.get(groupPosition)).get(childPosition);
		((TextView) convertView.findViewById(R.id.item_selctor_name)).setText(stage == 4 ? ((Models) child).getModel()
				: stage == 3 ? ((Series) child).getName() : ((NewCarFour) child).getName());
		// Even child positions are grey and odd ones white, for example positions 0 and 2 grey and
		// 1 white, restarting in each group.
		convertView.setBackgroundColor(childPosition % 2 == 0 ? owner.getResources().getColor(R.color.greybg) : Color.WHITE);
		return convertView;
	}
}
