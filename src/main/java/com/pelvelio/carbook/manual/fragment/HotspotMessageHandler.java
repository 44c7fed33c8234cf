package com.pelvelio.carbook.manual.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.pelvelio.carbook.manual.acitivty.ManualActivity;

/**
 * Messages of a manual page's hotspot overlay (ManualFragmentChildJSD, ManualFragmentChildWG): a
 * tapped hotspot (obj = int[]{linktoid, isPoly}) opens the manual page of the node it links to.
 */
class HotspotMessageHandler extends Handler {

	private final Fragment owner;

	HotspotMessageHandler(Fragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages without an int array are ignored. Index 0 is the linked node id, and index 1
		// (isPoly) is not read.
		if (msg.obj instanceof int[]) {
			Intent intent = new Intent(owner.getActivity(), ManualActivity.class);
			// The node id goes as a string extra under "nid".
			intent.putExtra("nid", String.valueOf(((int[]) msg.obj)[0]));
			owner.startActivity(intent);
		}
	}
}
