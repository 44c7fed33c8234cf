package com.pelvelio.carbook.mine.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.PersonCQAAdapter;
import com.pelvelio.carbook.model.PersonalCollectsList20010;
import com.pelvelio.carbook.model.PersonalQuestionAndReplysListInfo;
import com.pelvelio.carbook.util.ToastUtil;

import java.util.List;

/**
 * Replies of the personal lists (the reply text is msg.obj). Messages 0 (collects) and 1
 * (questions, replies): while loading more the page is added to the list, otherwise it replaces
 * the list; a full page (10 rows) turns load-more on. Message 2 (a delete) shows the server's
 * "msg". The loading dialog closes in every case.
 */
class PersonalCQAHandler extends Handler {

	private final PersonalCQAFragment owner;

	PersonalCQAHandler(PersonalCQAFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog closes before the view check, so it closes even when the reply is then
		// dropped.
		ToastUtil.dismissLoading();
		String json = (String) msg.obj;
		// The reply is dropped once the fragment's view is gone.
		if (owner.getView() == null) {
			return;
		}
		switch (msg.what) {
		case 0:
		case 1:
			// An empty reply toasts failure and stops loading. The list and hasMore stay as they
			// were.
			if (TextUtils.isEmpty(json)) {
				ToastUtil.showToast(owner.context, R.string.load_text_failure);
				owner.stopLoading();
				break;
			}
			int size;
			if (msg.what == 0) {
				List<PersonalCollectsList20010> list = owner.listHelper.getCollectsList(json);
				size = list.size();
				// hasMore is set by the previous full page, so this reply is the next page and is
				// appended. Otherwise the list is replaced.
				if (owner.hasMore) {
					owner.adapter.addCollects(list);
				} else {
					owner.collectsList.clear();
					owner.collectsList.addAll(list);
					// The adapter is rebuilt with the current tabType, so rows match the tab.
					owner.adapter = new PersonCQAAdapter(owner.collectsList, owner.context, owner.tabType);
					owner.listView.setAdapter(owner.adapter);
				}
			} else {
				List<PersonalQuestionAndReplysListInfo> list = owner.listHelper.getQuestionAndReplysList(json);
				size = list.size();
				if (owner.hasMore) {
					owner.adapter.addQAR(list);
				} else {
					owner.questionList.clear();
					owner.questionList.addAll(list);
					owner.adapter = new PersonCQAAdapter(owner.context, owner.questionList, owner.tabType);
					owner.listView.setAdapter(owner.adapter);
				}
			}
			// A page of 10 rows may have more after it, while a page of 7 ends load-more. An empty
			// next page adds nothing and turns load-more off.
			owner.hasMore = size >= 10;
			owner.listView.setPullLoadEnable(owner.hasMore);
			owner.stopLoading();
			break;
		case 2:
			// The list is not reloaded after a delete.
			ToastUtil.showReplyMessage(owner.context, json);
			break;
		}
	}
}
