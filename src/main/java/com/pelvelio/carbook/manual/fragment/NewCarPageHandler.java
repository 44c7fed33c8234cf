package com.pelvelio.carbook.manual.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pelvelio.carbook.adapter.NewCarLVAdapter;
import com.pelvelio.carbook.adapter.NewCarThingsOrCoursesAdapter;
import com.pelvelio.carbook.model.NewCarHB30006Data;
import com.pelvelio.carbook.model.NewCarHBAllCommentInfo;
import com.pelvelio.carbook.model.NewCarHBThingsInfo;
import com.pelvelio.carbook.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Draws NewCarHBFragment's json; a reply the fetching callbacks hand over (arg1 1) becomes json first
 * and goes on the back stack. Message 0: a node page, its picture, child list, hotspots and
 * arrows (of the select type's section when the reply holds the three sections); 1: a thing, 2: a
 * course, each with the comments in lastJson. An empty json leaves the screen as it was.
 */
class NewCarPageHandler extends Handler {

	private final NewCarHBFragment owner;

	NewCarPageHandler(NewCarHBFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message ends the loading indicator, whatever its kind.
		ToastUtil.dismissLoading();
		if (msg.arg1 == 1) {
			// Push runs after json is set because it reads owner.json. what (0, 1 or 2) becomes
			// the entry's type.
			owner.json = (String) msg.obj;
			NewCarPageCallback.push(owner, msg.what);
		}
		// Without a parser nothing is drawn, though a fresh reply is already on the back stack.
		if (owner.jsonInfo == null) {
			return;
		}
		if (msg.what == 0) {
			owner.rootLayout.setVisibility(View.VISIBLE);
			owner.xListView.setVisibility(View.GONE);
			// The picture layout is shown, but an empty json redraws nothing on it.
			if (TextUtils.isEmpty(owner.json)) {
				return;
			}
			owner.carHBData = owner.jsonInfo.getChildJson(owner.json, NewCarHBFragment.selectType);
			if (owner.carHBData != null) {
				owner.loadImage(owner.carHBData.img);
				owner.listAdapter = new NewCarLVAdapter(owner.context, owner.carHBData);
				owner.listView.setAdapter(owner.listAdapter);
			}
			String reflect = "";
			try {
				JSONArray data = new JSONObject(owner.json).getJSONArray("data");
				// With one section its reflect is used. With two or three, the section of
				// selectType counted from 1 is used, so selectType 2 takes index 1. Any other
				// count gives no reflect.
				if (data.length() == 1) {
					reflect = data.getJSONObject(0).getJSONArray("reflect").toString();
				} else if (data.length() > 1 && data.length() <= 3) {
					reflect = data.getJSONObject(NewCarHBFragment.selectType - 1).getJSONArray("reflect").toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(reflect)) {
				owner.showWebView(reflect);
				owner.parseArrows(reflect);
			}
			return;
		}
		owner.rootLayout.setVisibility(View.GONE);
		owner.xListView.setVisibility(View.VISIBLE);
		// Comments stay null when lastJson is empty.
		List<NewCarHBAllCommentInfo> comments = null;
		if (!TextUtils.isEmpty(owner.lastJson)) {
			comments = owner.jsonInfo.getAllCommentJson(owner.lastJson);
		}
		if (!TextUtils.isEmpty(owner.json)) {
			// what 1 is a thing; any other value here is a course.
			if (msg.what == 1) {
				NewCarHBThingsInfo things = owner.jsonInfo.getThingsJson(owner.json);
				// A thing that does not parse leaves the previous adapter in place.
				if (things != null) {
					owner.thingsAdapter = new NewCarThingsOrCoursesAdapter(owner.context, things, comments, 0);
				}
			} else {
				NewCarHB30006Data courses = owner.jsonInfo.getCoursesJson(owner.json);
				owner.thingsAdapter = new NewCarThingsOrCoursesAdapter(owner.context, courses, comments, 1);
			}
			owner.xListView.setAdapter(owner.thingsAdapter);
		}
		// The list is refreshed even when json is empty.
		owner.refreshList();
	}
}
