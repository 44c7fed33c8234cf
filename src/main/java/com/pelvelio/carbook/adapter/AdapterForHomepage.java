package com.pelvelio.carbook.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvelio.carbook.utils.callback.AdapterCallback;

import java.util.List;

/**
 * The home list: one row per section of the caller's own list (changes show once it is
 * notified); the callback builds the rows.
 */
public class AdapterForHomepage<T> extends BaseAdapter {

	private final List<T> list;
	private final AdapterCallback<T> callback;

	public AdapterForHomepage(Activity activity, List<T> list, AdapterCallback<T> callback) {
		this.list = list;
		this.callback = callback;
	}

	/** Rows of HomePageInfo sections; a tapped function or fault goes to the item callback. */
	public AdapterForHomepage(Activity activity, List<T> list,
			com.pelvelio.carbook.util.callback.ItemCallback itemCallback) {
		this(activity, list, new HomeSectionCallback<T>(activity, list, itemCallback));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return callback.getView(position, convertView, parent);
	}
}
