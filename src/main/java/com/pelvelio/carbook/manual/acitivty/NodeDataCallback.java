package com.pelvelio.carbook.manual.acitivty;

import com.pelvelio.carbook.net.ResponseCallback;

/**
 * Reply of 30000 for one child node of the screen's node; the screen does not use it.
 */
class NodeDataCallback extends ResponseCallback {

	private final ManualActivity owner;
	private final String nid;

	/**
	 * Holds the screen and the id of the node the request was made for.
	 */
	NodeDataCallback(ManualActivity owner, String nid) {
		this.owner = owner;
		this.nid = nid;
	}
}
