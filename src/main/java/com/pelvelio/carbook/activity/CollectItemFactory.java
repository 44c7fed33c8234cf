/*
 * Fills one row of MyCollectionActivity's collection list from owner.collects at that position.
 * The type, title and time go into the shared item_personal_list layout.
 */
package com.pelvelio.carbook.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.MyCollectInfo;
import com.pelvelio.carbook.util.adapter.ItemCallback;

/**
 * A row of my collections: its kind, title and time.
 */
class CollectItemFactory implements ItemCallback {

	private final MyCollectionActivity owner;

	CollectItemFactory(MyCollectionActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_personal_list, parent, false);
			// The description view is hidden once, when the row is inflated. A recycled row comes
			// from this same list, so its description is already hidden, and it is never written.
			convertView.findViewById(R.id.tv_item_desc).setVisibility(View.GONE);
		}
		MyCollectInfo info = owner.collects.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_type)).setText(info.getTypetext());
		((TextView) convertView.findViewById(R.id.tv_item_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.tv_item_time)).setText(info.getAddtime());
		return convertView;
	}
}
