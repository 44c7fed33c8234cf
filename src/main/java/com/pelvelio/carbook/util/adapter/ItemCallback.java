package com.pelvelio.carbook.util.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the row view of an ItemAdapter list; the callback keeps its own list.
 */
public interface ItemCallback {

	View getView(int position, View convertView, ViewGroup parent);
}
