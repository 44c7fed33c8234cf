package com.pelvelio.carbook.util.adapter;

import android.content.Context;

import java.util.List;

/**
 * The name some screens use for ItemAdapter: a list adapter over the caller's own list (changes
 * show once it is notified); the rows come from the AdapterCallback.
 */
public class DataCallback<T> extends ItemAdapter<T> {

	public DataCallback(Context context, List<T> list, AdapterCallback<T> callback) {
		super(context, list, callback);
	}
}
