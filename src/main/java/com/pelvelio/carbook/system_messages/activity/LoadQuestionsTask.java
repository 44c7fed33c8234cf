package com.pelvelio.carbook.system_messages.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Loads the questionnaire (60002) of the screen's detail id; the reply goes to the handler as
 * message 1.
 */
class LoadQuestionsTask implements Runnable {
	private final CommendDetailActivity owner;

	LoadQuestionsTask(CommendDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The reply lands in the shared jsonString; the handler reads it on message 1.
		owner.jsonString = new UserInfoService(owner).getQuestionInfo60002(owner.uid, owner.detailId);
		owner.handler.sendEmptyMessage(1);
	}
}
