package com.pelvelio.carbook.mine.activity;

/**
 * Sends the feedback text with 50002 and hands the reply to the screen's handler as message 1.
 */
class SubmitAdviceTask implements Runnable {

	private final SettingChildActivity owner;
	private final String content;

	SubmitAdviceTask(SettingChildActivity owner, String content) {
		this.owner = owner;
		this.content = content;
	}

	@Override
	public void run() {
		// The reply text is kept raw. An empty one makes the handler show the load-failure toast.
		owner.adviceReply = owner.httpHelper.getSettingSuggestion(owner.uid, content);
		owner.handler.sendEmptyMessage(1);
	}
}
