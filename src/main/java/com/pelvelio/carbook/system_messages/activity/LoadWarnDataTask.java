package com.pelvelio.carbook.system_messages.activity;

/**
 * Asks for the car's maintenance and insurance reminders (10009) off the UI thread; the reply
 * goes to jsonString and the handler gets message 0.
 */
class LoadWarnDataTask implements Runnable {

	private final ReDetailActivity owner;

	LoadWarnDataTask(ReDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The reply lands in jsonString before message 0 is sent.
		owner.jsonString = owner.httpHelper.newcarCommen(owner.uid, owner.mid);
		owner.handler.sendEmptyMessage(0);
	}
}
