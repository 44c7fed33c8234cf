package com.pelvelio.carbook.util.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the row view of a DataCallback list; the callback keeps its own list.
 */
public interface AdapterCallback<T> {

	View getView(int position, View convertView, ViewGroup parent);
}
