package com.pelvelio.carbook.guide.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.adapter.UseCarGuideMainAdapter;
import com.pelvelio.carbook.model.UseCar20002Data;

import java.util.List;

/**
 * Replies of the guide tab on the main thread. Categories are kept in owner.categories. A topic
 * page replaces the list (page 1, or a search/refresh that turned load-more off) or is added
 * under it (load more); ten topics or more turn load-more on.
 */
class GuideHandler extends Handler {

	static final int CATEGORIES = 0;
	static final int GUIDES = 1;

	private final GuideFragment owner;

	GuideHandler(GuideFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CATEGORIES:
			// The categories are replaced by whatever getGuideType parses from the raw reply.
			owner.categories = owner.dataLoader.getGuideType((String) msg.obj);
			break;
		case GUIDES:
			// An empty reply leaves the list and the load-more flag as they were.
			if (!TextUtils.isEmpty(owner.guideJson)) {
				List<UseCar20002Data> list = owner.dataLoader.getGuideList(owner.guideJson);
				// A fresh adapter is made for page 1, when load-more was off, or when none exists
				// yet, so appending never needs an adapter that is not there.
				if (msg.arg1 == 1 || !owner.hasMore || owner.adapter == null) {
					owner.guideList.clear();
					owner.allGuides.clear();
					owner.adapter = new UseCarGuideMainAdapter(owner.context, list);
					owner.lv_usecar_main.setAdapter(owner.adapter);
				} else {
					owner.adapter.add(list);
				}
				owner.guideList.addAll(list);
				owner.allGuides.addAll(list);
				// Ten counts as a full page. For example, 7 topics turn load-more off.
				owner.hasMore = list.size() >= 10;
				owner.lv_usecar_main.setPullLoadEnable(owner.hasMore);
			}
			// This runs even for an empty reply, so the loading state always ends.
			owner.finishLoading();
			break;
		}
	}
}
