/*
 * Backs a grid of pictures from a list of image URI strings. Each cell is an ImageView, reused
 * when recycled, and the picture for a position is loaded into it through Universal Image Loader.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.utils.ImageLoderUtil;

import java.util.List;

/**
 * Pictures (image URIs), one square cell each; the caller handles taps.
 */
public class UseCarGuideList_GridAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public UseCarGuideList_GridAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are the ImageViews made below, so the cast holds.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// 80 dp in pixels; for example, at density 2.0 each cell is 160 by 160 px.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Loading runs on every bind, so a reused cell gets the URI for its new position.
		ImageLoader.getInstance().displayImage(list.get(position), image, ImageLoderUtil.getImageOptions());
		return image;
	}
}
