package com.pelvelio.carbook.manual.fragment;

/**
 * Fetches the comments of NewCarHBFragment's thing (loadMode 0, 30003) or course (1, 30010) off
 * the UI thread; message 1 or 2 shows them under it.
 */
class NewCarCommentsCallback implements Runnable {

	private final NewCarHBFragment owner;
	private final int loadMode;
	private final String uid;
	private final int id;

	NewCarCommentsCallback(NewCarHBFragment owner, int loadMode, String uid, int id) {
		this.owner = owner;
		this.loadMode = loadMode;
		this.uid = uid;
		this.id = id;
	}

	@Override
	public void run() {
		// Any other loadMode fetches nothing and sends no message.
		if (loadMode == 0) {
			// lastJson is written on this thread before the message, so the handler reads the new
			// comments.
			owner.lastJson = owner.carDataManager.getThingsAllComment(uid, id);
			owner.uiHandler.sendEmptyMessage(1);
		} else if (loadMode == 1) {
			owner.lastJson = owner.carDataManager.getCoursesAllComment(uid, id);
			owner.uiHandler.sendEmptyMessage(2);
		}
	}
}
