package com.pelvelio.carbook.manual.fragment;

/**
 * Fetches a thing (30005) for NewCarHBFragment off the UI thread; it goes on the back stack and
 * message 1 shows it.
 */
class NewCarThingCallback implements Runnable {

	private final NewCarHBFragment owner;
	private final int id;

	NewCarThingCallback(NewCarHBFragment owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void run() {
		// arg1 1 tells the handler to store obj as json, push it with type 1, then show the thing.
		owner.uiHandler.obtainMessage(1, 1, 0, owner.carDataManager.getThings(owner.uid, String.valueOf(id))).sendToTarget();
	}
}
