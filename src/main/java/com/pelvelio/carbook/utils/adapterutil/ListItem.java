package com.pelvelio.carbook.utils.adapterutil;

import android.view.View;
import android.view.ViewGroup;

import com.pelvelio.carbook.util.adapter.ItemCallback;

/**
 * Draws the rows of a ListItemAdapter or ListItemObjAdapter.
 */
public interface ListItem extends ItemCallback {

	/**
	 * view is a recycled row to reuse, or null when a new one must be built.
	 */
	View getView(int position, View view, ViewGroup parent);
}
