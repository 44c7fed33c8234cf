package com.pelvelio.carbook.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over the caller's own list (changes show once it is notified); the rows come
 * from the ItemCallback.
 */
public class ItemAdapter<T> extends BaseAdapter {

	/** Given instead of an ItemCallback: the rows are plain texts of the items. */
	public static interface ItemSelectCallback {
		void exec(int position);
	}

	private final List<T> list;
	private final ItemCallback callback;
	private Context context;

	public ItemAdapter(Context context, List<T> list, ItemCallback callback) {
		this.list = list;
		this.callback = callback;
	}

	public ItemAdapter(Context context, List<T> list, ItemSelectCallback selectCallback) {
		this(context, list, (ItemCallback) null);
		this.context = context;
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
		if (callback == null) {
			TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			row.setPadding(24, 24, 24, 24);
			row.setText(String.valueOf(list.get(position)));
			return row;
		}
		return callback.getView(position, convertView, parent);
	}
}
