package com.pelvelio.carbook.activity;

/**
 * Loads the first page of my collections again.
 */
class CollectRefreshTask implements Runnable {

	private final MyCollectionActivity owner;

	CollectRefreshTask(MyCollectionActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Page 1 makes the reply replace the list instead of extending it.
		owner.page = 1;
		owner.requestCollects();
	}
}
