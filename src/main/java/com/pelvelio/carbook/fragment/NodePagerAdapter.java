package com.pelvelio.carbook.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarHBChildnodes;

import java.util.List;
import java.util.Map;

/**
 * One page per manual node: its picture and its name (from the id-to-name map).
 */
class NodePagerAdapter extends PagerAdapter {

	private final ManualFragmentChildWG owner;
	private final List<NewCarHBChildnodes> nodes;
	private final Map<String, String> names;

	NodePagerAdapter(ManualFragmentChildWG owner, List<NewCarHBChildnodes> nodes, Map<String, String> names) {
		this.owner = owner;
		this.nodes = nodes;
		this.names = names;
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = owner.layoutInflater.inflate(R.layout.manual_jdc_page_child, null);
		NewCarHBChildnodes node = nodes.get(position);
		owner.imageLoader.displayImage(node.img, (ImageView) page.findViewById(R.id.iv_manual_child),
				owner.cacheHelper);
		((TextView) page.findViewById(R.id.tv_manual_child)).setText(names.get(node.id));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
