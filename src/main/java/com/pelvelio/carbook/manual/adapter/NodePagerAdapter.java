/*
 * Supplies one pager page per node in the list. Each page is inflated from a layout, its picture
 * is loaded asynchronously by Universal Image Loader with the given options, and its caption comes
 * from getName, which a subclass may override. Pages are added to the container when created and
 * removed when destroyed. The page view itself serves as the page key.
 */
package com.pelvelio.carbook.manual.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarHBChildnodes;

import java.util.List;

/**
 * Pages of a manual node's child nodes: each child's picture and name.
 */
public class NodePagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<NewCarHBChildnodes> nodes;
	private final DisplayImageOptions options;

	public NodePagerAdapter(Context context, List<NewCarHBChildnodes> nodes, DisplayImageOptions options) {
		this.context = context;
		// The list is kept by reference, so changing its size later needs notifyDataSetChanged
		// before the pager lays out again.
		this.nodes = nodes;
		this.options = options;
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Passing false returns the page itself rather than the container, so it is added only
		// once, below, and returned as the key.
		View child = LayoutInflater.from(context).inflate(R.layout.manual_jdc_page_child, container, false);
		ImageView image = (ImageView) child.findViewById(R.id.iv_manual_child);
		ImageLoader.getInstance().displayImage(nodes.get(position).img, image, options);
		((TextView) child.findViewById(R.id.tv_manual_child)).setText(getName(nodes.get(position)));
		container.addView(child);
		return child;
	}

	/** The name shown on a child's page: its own name. */
	protected String getName(NewCarHBChildnodes node) {
		return node.name;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
