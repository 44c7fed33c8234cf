/*
 * Builds rows for the search result list from owner.results at each position; a recycled row is
 * reused, otherwise the platform's one-line list layout, whose root is a TextView, is inflated.
 */
package com.pelvelio.carbook.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.util.adapter.ItemCallback;

/**
 * A row of SearchSuccessActivity's list: the result's name.
 */
class SearchResultItemCallback implements ItemCallback {

	private final SearchSuccessActivity owner;

	SearchResultItemCallback(SearchSuccessActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(owner.results.get(position).getName());
		return convertView;
	}
}
