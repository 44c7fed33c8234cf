package com.pelvelio.carbook.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.utils.adapterutil.ExpandableListItem;

import java.util.List;

/**
 * Rows of the picker's grouped list: the group is the index letter, the child a brand (the only
 * tab this picker shows).
 */
class SelectorCarBakGroupCallback implements ExpandableListItem {

	private final SelectorCarActivity_Bak owner;
	private final List<String> keys;

	SelectorCarBakGroupCallback(SelectorCarActivity_Bak owner, int tab, List<String> keys) {
		this.owner = owner;
		this.keys = keys;
	}

	private View row(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_selector, parent, false);
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent);
		((TextView) convertView.findViewById(R.id.item_selctor_name)).setText(keys.get(groupPosition));
		convertView.setBackgroundColor(owner.getResources().getColor(R.color.selector_parent));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent);
		((TextView) convertView.findViewById(R.id.item_selctor_name))
				.setText(owner.carsByLetter.get(keys.get(groupPosition)).get(childPosition).getName());
		convertView.setBackgroundColor(childPosition % 2 == 0 ? owner.getResources().getColor(R.color.greybg) : Color.WHITE);
		return convertView;
	}
}
