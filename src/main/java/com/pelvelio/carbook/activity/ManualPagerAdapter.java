package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.manual.adapter.NodePagerAdapter;
import com.pelvelio.carbook.model.NewCarHBChildnodes;

import java.util.List;
import java.util.Map;

/**
 * ManualActivity's pages: the node's children, drawn in the screen's image options.
 */
class ManualPagerAdapter extends NodePagerAdapter {

	ManualPagerAdapter(ManualActivity owner, List<NewCarHBChildnodes> childnodes, Map<String, String> nameMap) {
		// Pages use the activity's image options, so they must be set before this adapter is
		// built.
		super(owner, childnodes, owner.imageOptions);
	}
}
