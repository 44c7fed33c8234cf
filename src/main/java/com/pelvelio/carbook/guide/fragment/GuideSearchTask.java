package com.pelvelio.carbook.guide.fragment;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Asks for one page of guide topics (20002) of a category ("" = all) matching the search text, on
 * a worker thread; the reply is left in owner.guideJson and GuideHandler gets message GUIDES with
 * the page asked for.
 */
class GuideSearchTask implements Runnable {

	private final GuideFragment owner;
	private final UserInfoService service;
	private final String uid, mid, categoryId, filter;
	private final int page;

	GuideSearchTask(GuideFragment owner, String categoryId, int page, String filter) {
		this.owner = owner;
		this.service = owner.httpHelper;
		// uid and mid are copied when the task is built. Later changes in the fragment do not
		// affect this request.
		this.uid = owner.uid;
		this.mid = owner.mid;
		this.categoryId = categoryId;
		this.page = page;
		this.filter = filter;
	}

	@Override
	public void run() {
		// guideJson is written here and read by the handler. Only the page travels in the message,
		// as arg1, which GuideHandler compares with 1.
		owner.guideJson = service.getGuideList20002(uid, mid, categoryId, page, filter);
		owner.handler.obtainMessage(GuideHandler.GUIDES, page, 0).sendToTarget();
	}
}
