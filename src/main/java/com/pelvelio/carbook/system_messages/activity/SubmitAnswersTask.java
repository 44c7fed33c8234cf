package com.pelvelio.carbook.system_messages.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Sends the questionnaire's answers (60003, answers as JSON text); the reply goes to the handler
 * as message 2.
 */
class SubmitAnswersTask implements Runnable {
	private final CommendDetailActivity owner;
	private final String questionnaireId;
	private final String answers;

	SubmitAnswersTask(CommendDetailActivity owner, String questionnaireId, String answers) {
		this.owner = owner;
		this.questionnaireId = questionnaireId;
		this.answers = answers;
	}

	@Override
	public void run() {
		// The answers go as the JSON text given; the handler shows the reply on message 2.
		owner.jsonString = new UserInfoService(owner).commendSubmitAnswer(owner.uid, questionnaireId, answers);
		owner.handler.sendEmptyMessage(2);
	}
}
