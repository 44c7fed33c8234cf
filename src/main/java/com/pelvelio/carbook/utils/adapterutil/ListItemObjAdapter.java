package com.pelvelio.carbook.utils.adapterutil;

import android.content.Context;

import com.pelvelio.carbook.util.adapter.ItemAdapter;

import java.util.List;

/**
 * The name the car picker uses for util.adapter.ItemAdapter: a list adapter over the caller's own
 * list whose rows the ListItem draws.
 */
public class ListItemObjAdapter<T> extends ItemAdapter<T> {

	/**
	 * The caller's list goes to ItemAdapter as given; this class adds no behaviour.
	 */
	public ListItemObjAdapter(Context context, List<T> list, ListItem listItem) {
		super(context, list, listItem);
	}
}
