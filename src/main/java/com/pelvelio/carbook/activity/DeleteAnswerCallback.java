package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.wight.ConfirmDialog;

import java.util.Map;

/**
 * The confirm button of "确认要删除此回复吗": sends the delete request and closes the dialog.
 */
class DeleteAnswerCallback implements ConfirmDialog.OnConfirmListener {

	private final MyAnswerActivity owner;
	private final Map<String, String> params;
	private final int position;

	DeleteAnswerCallback(MyAnswerActivity owner, Map<String, String> params, int position) {
		this.owner = owner;
		this.params = params;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		// The request goes out before the dialog closes; position is the row chosen when the
		// dialog opened.
		owner.deleteAnswer(params, position);
		owner.deleteDialog.dismiss();
	}
}
