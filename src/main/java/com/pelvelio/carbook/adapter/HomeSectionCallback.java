/*
 * Draws each home section row and wires its taps. getView casts the row to HomePageInfo and takes
 * its function list, else its fault list, else an empty list. It then fills a MyGridView through a
 * DataCallback that uses the inner FunctionRow. Grid taps are forwarded by the section's position
 * to the matching entry of itemCallbacks, so that array needs one callback per row.
 */
package com.pelvelio.carbook.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.HomeFunctionInfo;
import com.pelvelio.carbook.model.HomePageInfo;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.adapter.AdapterCallback;
import com.pelvelio.carbook.util.adapter.DataCallback;
import com.pelvelio.carbook.util.callback.ItemCallback;
import com.pelvelio.carbook.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A home-list row built from a HomePageInfo: its section name over a grid of its functions or
 * faults (icon and name); a tapped entry is reported by its index to the row's own ItemCallback
 * (one per row, in row order).
 */
class HomeSectionCallback<T> implements com.pelvelio.carbook.utils.callback.AdapterCallback<T> {

	private final Activity activity;
	private final List<T> list;
	/**
	 * Indexed by row position; tapping an entry in a row that has no callback at its index throws.
	 */
	private final ItemCallback[] itemCallbacks;

	HomeSectionCallback(Activity activity, List<T> list, ItemCallback... itemCallbacks) {
		this.activity = activity;
		this.list = list;
		this.itemCallbacks = itemCallbacks;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_section, parent, false);
		}
		// The list is generic, but each element must be a HomePageInfo or this cast fails.
		HomePageInfo info = (HomePageInfo) list.get(position);
		// Functions win when both lists are set, and an empty list leaves the grid empty instead
		// of failing on null.
		List<HomeFunctionInfo> items = info.getListCommonFunction() != null ? info.getListCommonFunction()
				: info.getListFault() != null ? info.getListFault() : new ArrayList<HomeFunctionInfo>();
		((TextView) convertView.findViewById(R.id.tv_section_title)).setText(info.getFunctionname());
		MyGridView grid = (MyGridView) convertView.findViewById(R.id.gv_section_items);
		// A new grid adapter is built on each bind, so a recycled row shows the current section's
		// entries.
		grid.setAdapter(new DataCallback<HomeFunctionInfo>(activity, items, new FunctionRow(items)));
		// The listener is replaced on each bind too, so it captures this row's position.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				itemCallbacks[position].gotItem(index);
			}
		});
		return convertView;
	}

	/**
	 * Draws one grid cell from the section's own entry list, not from the outer list.
	 */
	private class FunctionRow implements AdapterCallback<HomeFunctionInfo> {

		private final List<HomeFunctionInfo> items;

		FunctionRow(List<HomeFunctionInfo> items) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_function, parent, false);
			}
			HomeFunctionInfo item = items.get(position);
			// Universal Image Loader fills the cell's icon from the entry's image address.
			ImageLoader.getInstance().displayImage(item.getImg(),
					(ImageView) convertView.findViewById(R.id.iv_function_icon), ImageOptionsUtils.getDisplayOptions());
			((TextView) convertView.findViewById(R.id.tv_function_name)).setText(item.getName());
			return convertView;
		}
	}
}
