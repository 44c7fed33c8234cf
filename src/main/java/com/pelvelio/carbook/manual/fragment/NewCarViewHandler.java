package com.pelvelio.carbook.manual.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * A hotspot tapped on NewCarHBFragment's picture (obj = int[]{id, isPoly}): a circle (isPoly 0)
 * opens the node page of that id, any other shape the thing of that id with its comments. The
 * old hotspot layer goes.
 */
class NewCarViewHandler extends Handler {

	private final NewCarHBFragment owner;

	NewCarViewHandler(NewCarHBFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			return;
		}
		int[] hotspot = (int[]) msg.obj;
		owner.currentId = hotspot[0];
		// Cleared before the fetch, so a stale page cannot be drawn or pushed in place of the new
		// one.
		owner.json = "";
		// isPoly 0 means a node page (loadMode 2). Anything else means a thing plus its comments
		// (loadMode 0).
		if (hotspot[1] == 0) {
			owner.loadMode = 2;
			owner.loadPage(hotspot[0]);
		} else {
			owner.loadMode = 0;
			owner.loadThing(hotspot[0]);
			owner.loadComments(owner.uid, hotspot[0], 0);
		}
		// The old layer is removed at once, before any reply arrives.
		owner.contentLayout.removeAllViews();
	}
}
