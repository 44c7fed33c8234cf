package com.pelvelio.carbook.home.activity;

/**
 * Fetches the detail of DetailsActivity's item off the UI thread, a thing (30005) for type 1, a
 * course (30006) for 2, a guide topic (20003) for 3, into detailJson; message 0 shows it.
 */
class LoadDetailTask implements Runnable {

	private final DetailsActivity owner;
	private final int type;
	private final int id;

	LoadDetailTask(DetailsActivity owner, int type, int id) {
		this.owner = owner;
		this.type = type;
		this.id = id;
	}

	@Override
	public void run() {
		String uid = owner.userInfo.getUid();
		// Any other type leaves detailJson as it was, yet message 0 is still sent. The id is
		// passed as a decimal string.
		switch (type) {
		case 1:
			owner.detailJson = owner.httpHelper.getThings(uid, String.valueOf(id));
			break;
		case 2:
			owner.detailJson = owner.httpHelper.getCourses(uid, String.valueOf(id));
			break;
		case 3:
			owner.detailJson = owner.httpHelper.getGuideTopicInfo(uid, String.valueOf(id));
			break;
		}
		// This is sent after the write, so the handler on the main thread reads the new
		// detailJson.
		owner.handler.sendEmptyMessage(0);
	}
}
