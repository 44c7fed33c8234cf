package com.pelvelio.carbook.adapter;

import android.app.Activity;

import com.pelvelio.carbook.util.adapter.DataCallback;
import com.pelvelio.carbook.utils.callback.AdapterCallback;

import java.util.List;

/**
 * The home list: one row per section of the caller's own list (changes show once it is
 * notified); the callback builds the rows.
 */
public class AdapterForHomepage<T> extends DataCallback<T> {

	public AdapterForHomepage(Activity activity, List<T> list, AdapterCallback<T> callback) {
		super(activity, list, callback);
	}

	/** Rows of HomePageInfo sections; a tapped function or fault goes to its row's item callback. */
	public AdapterForHomepage(Activity activity, List<T> list,
			com.pelvelio.carbook.util.callback.ItemCallback... itemCallbacks) {
		// The same list goes to the row builder. Its item callbacks are indexed by row, so one is
		// needed for each section.
		this(activity, list, new HomeSectionCallback<T>(activity, list, itemCallbacks));
	}
}
