package com.pelvelio.carbook.activity;

/**
 * Loads the next page of my answers.
 */
class AnswerLoadMoreTask implements Runnable {

	private final MyAnswerActivity owner;

	AnswerLoadMoreTask(MyAnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Advanced before the request, so the reply is added to the list rather than replacing it.
		owner.page++;
		owner.requestAnswers();
	}
}
