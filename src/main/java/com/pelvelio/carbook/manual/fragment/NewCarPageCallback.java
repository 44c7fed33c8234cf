package com.pelvelio.carbook.manual.fragment;

import android.text.TextUtils;

import com.pelvelio.carbook.model.NewCarBackInfo;

/**
 * Fetches a handbook node page (30000) for NewCarHBFragment off the UI thread; a page other than
 * the one on top goes on the back stack, then message 0 draws it.
 */
class NewCarPageCallback implements Runnable {

	private final NewCarHBFragment owner;
	private final int nid;

	NewCarPageCallback(NewCarHBFragment owner, int nid) {
		this.owner = owner;
		this.nid = nid;
	}

	@Override
	public void run() {
		// arg1 1 marks obj as a fresh reply, which the handler turns into json and pushes with
		// type 0.
		owner.uiHandler.obtainMessage(0, 1, 0, owner.carDataManager.newCarData(owner.uid, owner.mid, String.valueOf(nid)))
				.sendToTarget();
	}

	/** Puts the page just fetched on the back stack unless it is already on top. */
	static void push(NewCarHBFragment owner, int type) {
		String json = owner.json;
		// An empty reply leaves the back stack as it is.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		int size = owner.backStack.size();
		// Compared by reply text alone, regardless of type, so fetching the page on top again adds
		// no second copy.
		if (size == 0 || !json.equals(owner.backStack.get(size - 1).newCarData)) {
			owner.backStack.add(new NewCarBackInfo(type, json, null));
		}
	}
}
