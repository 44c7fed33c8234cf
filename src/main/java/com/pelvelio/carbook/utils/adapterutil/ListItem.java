package com.pelvelio.carbook.utils.adapterutil;

import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the rows of a ListItemAdapter or ListItemObjAdapter.
 */
public interface ListItem {

	View getView(int position, View view, ViewGroup parent);
}
