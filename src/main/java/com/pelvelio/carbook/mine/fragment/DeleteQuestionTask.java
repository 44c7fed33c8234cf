package com.pelvelio.carbook.mine.fragment;

/**
 * Deletes one of my questions (20004); the reply goes to the handler as message 2.
 */
class DeleteQuestionTask implements Runnable {

	private final PersonalCQAFragment owner;
	private final String gid;

	DeleteQuestionTask(PersonalCQAFragment owner, String gid) {
		this.owner = owner;
		this.gid = gid;
	}

	@Override
	public void run() {
		// The reply goes out unchecked. The handler shows its "msg" and does not reload the list.
		owner.handler.obtainMessage(2, owner.carDataManager.delectUseCarGuide(owner.userId, gid)).sendToTarget();
	}
}
