package com.pelvelio.carbook.activity;

/**
 * Loads the first page of my answers again.
 */
class AnswerRefreshTask implements Runnable {

	private final MyAnswerActivity owner;

	AnswerRefreshTask(MyAnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Page 1 makes the reply replace the list instead of extending it.
		owner.page = 1;
		owner.requestAnswers();
	}
}
