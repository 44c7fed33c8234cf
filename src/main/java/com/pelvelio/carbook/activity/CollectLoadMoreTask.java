package com.pelvelio.carbook.activity;

/**
 * Loads the next page of my collections.
 */
class CollectLoadMoreTask implements Runnable {

	private final MyCollectionActivity owner;

	CollectLoadMoreTask(MyCollectionActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Advanced before the request, so the reply is added to the list rather than replacing it.
		owner.page++;
		owner.requestCollects();
	}
}
