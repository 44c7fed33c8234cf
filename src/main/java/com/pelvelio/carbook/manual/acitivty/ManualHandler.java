package com.pelvelio.carbook.manual.acitivty;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the hotspot overlay: a tapped hotspot (obj = int[]{linktoid, isPoly}) shows the
 * node it links to on this screen.
 */
class ManualHandler extends Handler {

	private final ManualActivity owner;

	ManualHandler(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages without an int array are ignored; only index 0, the linked node id, is read,
		// and isPoly is not.
		if (msg.obj instanceof int[]) {
			owner.loadDetail(String.valueOf(((int[]) msg.obj)[0]));
		}
	}
}
