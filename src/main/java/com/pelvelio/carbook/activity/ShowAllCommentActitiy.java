/*
 * Shows every comment for one item. onCreate reads "id" and "isThingsOrCourses" from the extras
 * and passes them to getAllComment. getAllComment fetches the JSON on a worker thread from either
 * the things or the courses service, stores it in jsonContent and posts message 0. mHandler then
 * parses it through jsonInfo and binds the list to a ShowAllCommentAdapter.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.ShowAllCommentAdapter;
import com.pelvelio.carbook.model.NewCarHBAllCommentInfo;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ShowAllCommentActitiy extends BaseActivity implements View.OnClickListener{

	/**
	 * Written by the worker thread and read only after message 0 arrives on the main thread.
	 */
	private String  jsonContent;
	@ViewInject(R.id.iv_all_comment_close)
	private ImageView close;
	
	@ViewInject(R.id.lv_all_comment)
	private ListView lv;
	
	private int id;
	private int isThingsOrCourses;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showallcomment);
		ViewUtils.inject(context);
		initListener();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt gives 0 for a missing key, so a missing flag selects the things comments.
		id = bundle.getInt("id");
		isThingsOrCourses = bundle.getInt("isThingsOrCourses");
		getAllComment(id, isThingsOrCourses);
	}

	private void initListener() {
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_comment_close:
			finish();
			context.overridePendingTransition(0,
					R.anim.activity_close);
			break;
		}
	}

	public void getAllComment(final int id, final int isThingsOrCourses) {

		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					// A flag of 0 fetches things comments. Any other value fetches courses
					// comments.
					if (isThingsOrCourses == 0) {
						jsonContent = service.getThingsAllComment(uid, id);
					} else {
						jsonContent = service.getCoursesAllComment(uid, id);
					}
					mHandler.sendEmptyMessage(0);
				}
			});
		} else {
			// Without a network only this toast appears and the list stays empty.
			MUtils.toast(context, "无网络连接");
		}
	}

	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				MUtils.dismissProgressDialog();
				// Parsing happens here on the main thread, after the loading dialog has been
				// dismissed.
				List<NewCarHBAllCommentInfo> commentList = jsonInfo.getAllCommentJson(jsonContent);
				ShowAllCommentAdapter commentAdapter = new ShowAllCommentAdapter(commentList, context);
				lv.setAdapter(commentAdapter);
			}
		}
		
	};
}
