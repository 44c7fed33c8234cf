/*
 * Updates the detail screen from whatever reply owner.jsonString holds when each message arrives.
 * Every message first closes the loading dialog. For messages 0 and 1, an empty reply leaves the
 * screen as it was.
 */
package com.pelvelio.carbook.system_messages.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.adapter.CommendDetailQuestionAdapter;
import com.pelvelio.carbook.model.NewCommendQuestion60002;
import com.pelvelio.carbook.service.JsonInfo;
import com.pelvelio.carbook.util.ToastUtil;


/**
 * Replies of the detail screen's tasks, all in owner.jsonString: 0 announcement (60001),
 * 1 questionnaire (60002), 2 submitted answers (60003, the screen then closes).
 */
class CommendDetailHandler extends Handler {
	private final CommendDetailActivity owner;

	CommendDetailHandler(CommendDetailActivity owner) {
		// The main looper lets the worker-thread tasks send messages here while views are changed
		// only on the UI thread.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String json = owner.jsonString;
		ToastUtil.dismissLoading();
		switch (msg.what) {
		case 0:
			if (!TextUtils.isEmpty(json)) {
				owner.commentData = new JsonInfo(owner).getNewCommentData60001(json);
				if (!TextUtils.isEmpty(owner.commentData.content)) {
					// The style caps images at the WebView's width and keeps their aspect ratio,
					// so wide pictures do not spill past the page.
					String content = "<style type='text/css'>img{max-width:100%;width:auto;height:auto;}</style>"
							+ owner.commentData.content;
					owner.contentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				}
				if (!TextUtils.isEmpty(owner.commentData.name)) {
					owner.eventNameView.setText(owner.commentData.name);
				}
				if (!TextUtils.isEmpty(owner.commentData.addtime)) {
					owner.eventTimeView.setText(owner.commentData.addtime);
				}
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(json)) {
				NewCommendQuestion60002 question = new JsonInfo(owner).getQuestion60002(json);
				if (question != null) {
					owner.questionnaireId = question.id;
					owner.questions = question.question;
					// A questionnaire with no questions still stores its id but sets no adapter,
					// so the pager keeps what it had.
					if (owner.questions != null && owner.questions.size() > 0) {
						owner.questionAdapter = new CommendDetailQuestionAdapter(owner, owner.questions);
						owner.questionPager.setAdapter(owner.questionAdapter);
					}
				}
			}
			break;
		case 2:
			ToastUtil.showReplyMessage(owner, json);
			owner.finish();
			break;
		}
	}
}
