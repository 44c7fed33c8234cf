/*
 * Shows the detail list and user comments for one item, either a "things" item or a "courses"
 * item, chosen from the extras passed in. Each load starts two background requests: one fills
 * jsonString with the item detail, and one fills commentJson with its comments. Both requests post
 * the same message type to mHandler, which rebuilds the adapter from whatever the two fields hold
 * at that moment. The handler therefore runs twice per load, and the list is reset each time.
 * onPause and onStart together repeat the whole load when the screen comes back into view.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.NewCarThingsOrCoursesAdapter;
import com.pelvelio.carbook.model.NewCarHB30006Data;
import com.pelvelio.carbook.model.NewCarHBAllCommentInfo;
import com.pelvelio.carbook.model.NewCarHBThingsInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CommonChildDetailActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.lv_common_child_things_courses)
	private ListView lv;
	@ViewInject(R.id.iv_common_child_bottom_close)
	private ImageView ivClose;
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	/**
	 * Raw detail JSON, written on a worker thread and read by mHandler on the main thread.
	 */
	private String jsonString;
	private String commentJson;
	private int id;
	/**
	 * These serve as the message codes and also as the zero-based item type, which is the "type"
	 * extra minus one. So "1" selects THINGS and "2" selects COURSES.
	 */
	private static final int THINGS = 0;
	private static final int COURSES = 1;
	/**
	 * True from onCreate until the first onStart, so that first onStart does not repeat the load
	 * onCreate has just started.
	 */
	private boolean isFirst;
	private int mtype;
	private String title;
	/**
	 * Set by onPause, and tells the next onStart to reload both the detail and the comments.
	 */
	private boolean isGoto;
	private NewCarThingsOrCoursesAdapter thingsOrCoursesAdapter;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case THINGS:
				List<NewCarHBAllCommentInfo> commentThingsList = null;
				// The detail is required. If the comment reply arrives first while the detail is
				// still empty, nothing is shown yet, and the second message builds the list. A
				// null comment list is passed when no comments were returned.
				if (!TextUtils.isEmpty(jsonString)) {
					NewCarHBThingsInfo thingInfo = jsonInfo
							.getThingsJson(jsonString);
					if (!TextUtils.isEmpty(commentJson)) {
						commentThingsList = jsonInfo
								.getAllCommentJson(commentJson);
					}
					if (thingInfo != null) {
						thingsOrCoursesAdapter = new NewCarThingsOrCoursesAdapter(
								context, thingInfo, commentThingsList, THINGS);
						lv.setAdapter(thingsOrCoursesAdapter);
					}
				}
				// Dismissed on every message even though each request showed its own dialog, so
				// the first reply to arrive closes it.
				MUtils.dismissProgressDialog();
				break;

			case COURSES:
				List<NewCarHBAllCommentInfo> commentCoursesList = null;
				if (!TextUtils.isEmpty(jsonString)) {
					NewCarHB30006Data coursesInfo = jsonInfo
							.getCoursesJson(jsonString);
					if (!TextUtils.isEmpty(commentJson)) {
						commentCoursesList = jsonInfo
								.getAllCommentJson(commentJson);
					}
					if (coursesInfo != null) {
						thingsOrCoursesAdapter = new NewCarThingsOrCoursesAdapter(
								context, coursesInfo, commentCoursesList,
								COURSES);
						lv.setAdapter(thingsOrCoursesAdapter);
					}
				}
				MUtils.dismissProgressDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_child_detail_acitivity);
		ViewUtils.inject(context);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		title = bundle.getString("title");
		String type = bundle.getString("type");
		// parseInt throws NumberFormatException if the extra is not numeric. A type other than "1"
		// or "2" matches neither case and loads nothing.
		mtype = Integer.parseInt(type) - 1;
		id = Integer.parseInt(bundle.getString("id"));
		switch (mtype) {
		case THINGS:
			getThingsData(id);
			getAllComment(id, THINGS);
			break;
		case COURSES:
			getCoursesData(id);
			getAllComment(id, COURSES);
			break;
		}
		isFirst = true;
		initListener();
	}

	protected void onStart() {
		super.onStart();
		// The first onStart comes right after onCreate, which already loaded. Only a later onStart
		// that follows onPause reloads.
		if (isFirst) {
			isFirst = false;
		} else if (isGoto) {
			switch (mtype) {
			case THINGS:
				getThingsData(id);
				getAllComment(id, THINGS);
				break;

			case COURSES:
				getCoursesData(id);
				getAllComment(id, COURSES);
				break;
			}
			isGoto = false;
		}
	}

	protected void onPause() {
		// Set before the super call; onStart reads it once the activity becomes visible again.
		isGoto = true;
		super.onPause();
	}

	private void initListener() {
		if (!TextUtils.isEmpty(title)) {
			// The close button appears only for the title that HighlightsActivity passes. With an
			// empty title, its visibility is left as the layout sets it.
			if (title.equals("常用功能")) {
				ivClose.setVisibility(View.VISIBLE);
			} else {
				ivClose.setVisibility(View.GONE);
			}
		}
		mTitle.setText(title);
		mBack.setOnClickListener(this);
		ivClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			// Back and close both finish the activity but use different exit animations.
			context.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		case R.id.iv_common_child_bottom_close:
			finish();
			context.overridePendingTransition(0, R.anim.activity_close);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取新车之旅项目详情数据
	 * 
	 * @param id
	 */
	public void getThingsData(final int id) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					if (service == null) {
						service = new UserInfoService();
					}
					// The id is sent as a string here, while the comment calls pass the int.
					jsonString = service.getThings(uid, id + "");
					mHandler.sendEmptyMessage(THINGS);
				};
			});
		} else {
			MUtils.toast(context, R.string.no_internet_connection);
		}
	}

	/**
	 * 获取常用功能项目详情数据
	 * 
	 * @param id
	 */
	public void getCoursesData(final int id) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					jsonString = service.getCourses(uid, id + "");
					mHandler.sendEmptyMessage(COURSES);
				}
			});
		} else {
			MUtils.toast(context, R.string.no_internet_connection);
		}
	}

	/**
	 * 获取所有用户评论
	 * 
	 * @param id
	 * @param isThingsOrCourses
	 */
	public void getAllComment(final int id, final int isThingsOrCourses) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					if (isThingsOrCourses == THINGS) {
						// The reply's message type follows the argument, so each comment reply
						// rebuilds the list of the matching kind.
						commentJson = service.getThingsAllComment(uid, id);
						mHandler.sendEmptyMessage(THINGS);
					} else {
						commentJson = service.getCoursesAllComment(uid, id);
						mHandler.sendEmptyMessage(COURSES);
					}
				}
			});
		} else {
			MUtils.toast(context, R.string.no_internet_connection);
		}
	}
}
