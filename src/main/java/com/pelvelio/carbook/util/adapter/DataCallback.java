package com.pelvelio.carbook.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list (changes show once it is notified); the rows come
 * from the AdapterCallback.
 */
public class DataCallback<T> extends BaseAdapter {

	private final List<T> list;
	private final AdapterCallback<T> callback;

	public DataCallback(Context context, List<T> list, AdapterCallback<T> callback) {
		this.list = list;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
