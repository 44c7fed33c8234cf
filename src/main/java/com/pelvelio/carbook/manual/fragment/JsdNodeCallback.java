package com.pelvelio.carbook.manual.fragment;

import com.pelvelio.carbook.net.ResponseCallback;

import java.util.Map;

/**
 * Reply of 30000 for one child node of the page: only counted (loadIndex, reset by requestData).
 */
class JsdNodeCallback extends ResponseCallback {

	private final ManualFragmentChildJSD owner;
	private final String nodeId;

	JsdNodeCallback(ManualFragmentChildJSD owner, String nodeId) {
		this.owner = owner;
		this.nodeId = nodeId;
	}

	@Override
	protected void onFinish(Map<String, String> reply) {
		// Only counted, in onFinish rather than onSuccess; the reply itself is not read.
		owner.loadIndex++;
	}
}
