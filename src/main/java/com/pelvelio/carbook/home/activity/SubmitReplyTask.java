package com.pelvelio.carbook.home.activity;

/**
 * Sends DetailsActivity's reply off the UI thread: a thing comment (30004) for type 1, a course
 * comment (30011) for 2, each rated 5.0, or a topic reply (20001) with the picked photo for 3;
 * message 1 carries the answer.
 */
class SubmitReplyTask implements Runnable {

	private final DetailsActivity owner;
	private final int typeId;
	private final String content;

	SubmitReplyTask(DetailsActivity owner, int typeId, String content) {
		this.owner = owner;
		this.typeId = typeId;
		this.content = content;
	}

	@Override
	public void run() {
		String uid = owner.userInfo.getUid();
		String json = null;
		// Any other typeId sends nothing and posts a null answer.
		switch (typeId) {
		case 1:
			json = owner.httpHelper.getThingsComment(uid, owner.detailId, 5.0f, 5.0f, content);
			break;
		case 2:
			json = owner.httpHelper.getCoursecComment(uid, owner.detailId, 5.0f, 5.0f, content);
			break;
		case 3:
			// Topic replies take the id as a string and send owner.cacheFile as the photo.
			json = owner.httpHelper.getGuideReplys(uid, String.valueOf(owner.detailId), content, owner.cacheFile);
			break;
		}
		owner.handler.obtainMessage(1, json).sendToTarget();
	}
}
