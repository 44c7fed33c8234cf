/*
 * A Gallery that also holds an adapter for itself or for another strip. setData puts a new
 * GalleryAdapter over the given list into the public adapter field, but it does not call
 * setAdapter, so the caller must attach that adapter to a gallery. The adapter builds a new cell
 * for each getView call and ignores convertView. It marks as selected the cell whose position
 * equals selectedPosition, and setSelectedPosition stores that position and asks attached views to
 * redraw.
 */
package com.pelvelio.carbook.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A horizontal strip of icons with their names. Screens also build one only to fill its public
 * adapter (setData / setGalleryData) and hand that adapter to the strip in their layout.
 */
@SuppressWarnings("deprecation")
public class CustomGrallery extends Gallery {

	/**
	 * Null until setData runs; each setData call replaces it with a new adapter over the new list.
	 */
	public GalleryAdapter adapter;

	public CustomGrallery(Context context) {
		super(context);
	}

	public CustomGrallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Context context, List<GalleryItem> items) {
		adapter = new GalleryAdapter(context, items);
	}

	/** The strip's entries: icon over name. */
	public static class GalleryAdapter extends BaseAdapter {

		private final Context context;
		private final List<GalleryItem> items;
		/**
		 * -1 matches no position, so no cell shows as selected until setSelectedPosition is
		 * called.
		 */
		private int selectedPosition = -1;

		GalleryAdapter(Context context, List<GalleryItem> items) {
			this.context = context;
			// Only the reference is stored, so changes to the caller's list appear in the strip
			// after the next notifyDataSetChanged.
			this.items = items;
		}

		/** The entry shown as selected. */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public GalleryItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 48 dp in pixels, for example 96 px at density 2.0, used for both sides of the square
			// icon.
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView icon = new ImageView(context);
			// A null icon leaves the ImageView empty, but it keeps its square size, so the cells
			// stay aligned.
			icon.setImageDrawable(items.get(position).getIcon());
			cell.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setText(items.get(position).getName());
			cell.addView(name);
			// Each cell is built fresh, so its selected state has to be set from selectedPosition
			// on every call.
			cell.setSelected(position == selectedPosition);
			return cell;
		}
	}
}
