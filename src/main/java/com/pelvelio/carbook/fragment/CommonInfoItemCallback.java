/*
 * Binds each row of the fragment's list: a recycled row is reused, otherwise item_home_function is
 * inflated. The entry at that position in owner.items then supplies the name and the image
 * address, which is loaded with the fragment's image loader and display options.
 */
package com.pelvelio.carbook.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.CommonInfo;
import com.pelvelio.carbook.util.adapter.ItemCallback;

/**
 * A row of CommonFunctionFragment's list: the entry's picture and name.
 */
class CommonInfoItemCallback implements ItemCallback {

	private final CommonFunctionFragment owner;

	CommonInfoItemCallback(CommonFunctionFragment owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_function, parent, false);
		}
		// Reads the fragment's live list, so it must match the list the adapter was built with.
		CommonInfo info = owner.items.get(position);
		((TextView) convertView.findViewById(R.id.tv_function_name)).setText(info.name);
		owner.imageLoader.displayImage(info.img, (ImageView) convertView.findViewById(R.id.iv_function_icon),
				owner.displayOptions);
		return convertView;
	}
}
