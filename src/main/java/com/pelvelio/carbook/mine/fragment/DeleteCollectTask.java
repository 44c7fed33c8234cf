package com.pelvelio.carbook.mine.fragment;

/**
 * Removes a collect: a thing (-2, 30009), a course (-1, 30014) or a guide topic (20006); the reply
 * goes to the handler as message 2.
 */
class DeleteCollectTask implements Runnable {

	private final PersonalCQAFragment owner;
	private final int type;
	private final int id;

	DeleteCollectTask(PersonalCQAFragment owner, int type, int id) {
		this.owner = owner;
		this.type = type;
		this.id = id;
	}

	@Override
	public void run() {
		String json;
		// The type picks the request. Any type other than -2 or -1 removes a guide topic, with the
		// id sent as text.
		switch (type) {
		case -2:
			json = owner.carDataManager.getThingsCancleCollects(owner.userId, id);
			break;
		case -1:
			json = owner.carDataManager.getCoursecCancleCollects(owner.userId, id);
			break;
		default:
			json = owner.carDataManager.getUseCarCollects(owner.userId, id + "");
			break;
		}
		// The reply goes out unchecked. The handler shows the server's "msg" from it.
		owner.handler.obtainMessage(2, json).sendToTarget();
	}
}
