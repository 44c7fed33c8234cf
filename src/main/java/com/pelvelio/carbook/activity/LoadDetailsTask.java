package com.pelvelio.carbook.activity;

/**
 * Fetches the detail of DetailsActivity's item off the UI thread: a thing (30005) for category 1,
 * a course (30006) for 2, a guide topic (20003) for 3; the reply goes to the screen's handler with
 * the category as what.
 */
class LoadDetailsTask implements Runnable {

	private final DetailsActivity owner;
	private final int category;
	private final int id;

	LoadDetailsTask(DetailsActivity owner, int category, int id) {
		this.owner = owner;
		this.category = category;
		this.id = id;
	}

	@Override
	public void run() {
		// The id is sent as its decimal string.
		String uid = owner.userInfo.getUid();
		String json = null;
		// Any other category leaves json null, which DetailsHandler reports as a load failure.
		switch (category) {
		case 1:
			json = owner.httpHelper.getThings(uid, String.valueOf(id));
			break;
		case 2:
			json = owner.httpHelper.getCourses(uid, String.valueOf(id));
			break;
		case 3:
			json = owner.httpHelper.getGuideTopicInfo(uid, String.valueOf(id));
			break;
		}
		// The category travels as what, so DetailsHandler can tell a topic's reply shape from the
		// others.
		owner.handler.obtainMessage(category, json).sendToTarget();
	}
}
