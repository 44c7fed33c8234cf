package com.pelvelio.carbook.home.activity;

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
 * stage this picker shows).
 */
class BakChildCallback implements ExpandableListItem {

	private final SelectorCarActivity_Bak owner;
	private final List<String> keyList;

	BakChildCallback(SelectorCarActivity_Bak owner, int stage, List<String> keyList) {
		this.owner = owner;
		this.keyList = keyList;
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
		((TextView) convertView.findViewById(R.id.item_selctor_name)).setText(keyList.get(groupPosition));
		convertView.setBackgroundColor(owner.getResources().getColor(R.color.selector_parent));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = row(convertView, parent);
		((TextView) convertView.findViewById(R.id.item_selctor_name))
				.setText(owner.brandMap.get(keyList.get(groupPosition)).get(childPosition).getName());
		convertView.setBackgroundColor(childPosition % 2 == 0 ? owner.getResources().getColor(R.color.greybg) : Color.WHITE);
		return convertView;
	}
}
