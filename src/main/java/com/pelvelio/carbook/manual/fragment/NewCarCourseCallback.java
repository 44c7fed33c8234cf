package com.pelvelio.carbook.manual.fragment;

/**
 * Fetches a course (30006) for NewCarHBFragment off the UI thread; it goes on the back stack and
 * message 2 shows it.
 */
class NewCarCourseCallback implements Runnable {

	private final NewCarHBFragment owner;
	private final int id;

	NewCarCourseCallback(NewCarHBFragment owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void run() {
		// arg1 1 tells the handler to take obj as the new json and push it on the back stack with
		// type 2.
		owner.uiHandler.obtainMessage(2, 1, 0, owner.carDataManager.getCourses(owner.uid, String.valueOf(id))).sendToTarget();
	}
}
