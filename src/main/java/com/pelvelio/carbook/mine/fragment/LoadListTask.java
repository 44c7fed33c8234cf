package com.pelvelio.carbook.mine.fragment;

/**
 * Fetches one page of the tab's list (0 collects 20010, 1 questions 20011, 2 replies 20012) and
 * hands the reply to the handler: message 0 for collects, 1 for questions and replies.
 */
class LoadListTask implements Runnable {

	private final PersonalCQAFragment owner;
	private final int index;

	LoadListTask(PersonalCQAFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		// The page is read when the task runs, not when it is queued.
		String page = owner.page + "";
		if (index == 0) {
			owner.handler.obtainMessage(0, owner.carDataManager.getUseCarCollectsList(owner.userId, page)).sendToTarget();
		} else if (index == 1) {
			owner.handler.obtainMessage(1, owner.carDataManager.getUseQuestionectsList(owner.userId, page)).sendToTarget();
		} else if (index == 2) {
			// Replies share message 1 with questions because both parse into the same row type.
			// Any other index sends no message.
			owner.handler.obtainMessage(1, owner.carDataManager.getUseReplysList(owner.userId, page)).sendToTarget();
		}
	}
}
