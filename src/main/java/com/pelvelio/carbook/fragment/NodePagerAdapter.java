package com.pelvelio.carbook.fragment;

import com.pelvelio.carbook.model.NewCarHBChildnodes;

import java.util.List;
import java.util.Map;

/**
 * One page per manual node: its picture and its name (from the id-to-name map).
 */
class NodePagerAdapter extends com.pelvelio.carbook.manual.adapter.NodePagerAdapter {

	private final Map<String, String> names;

	NodePagerAdapter(ManualFragmentChildWG owner, List<NewCarHBChildnodes> nodes, Map<String, String> names) {
		// The context and image options come from the owning fragment, so pages load pictures as
		// the fragment does.
		super(owner.layoutInflater.getContext(), nodes, owner.displayOptions);
		this.names = names;
	}

	@Override
	protected String getName(NewCarHBChildnodes node) {
		// A node whose id is not in the map gets a null name.
		return names.get(node.id);
	}
}
