/*
 * Entry screen for the new-car section, with links to CommonActivity and to the new-car handbook.
 * onCreate reads the cached handbook JSON stored under "json" in the "first" preferences, the same
 * entry that NewCarHBContentActivity reads. Only when that entry is empty does it call getData(0).
 * getData fetches the data on a worker thread and posts message 0, and the handler writes the
 * result back to the cache on the main thread.
 */
package com.pelvelio.carbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;

public class NewCarPictrueActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvBack;
	private LinearLayout ll_newcarsc;
	private LinearLayout ll_newcarsc_end;
	private SharedPreferences sp;
	/**
	 * Holds the downloaded JSON between the worker thread that fetches it and mHandler, which
	 * stores it.
	 */
	private String newCarData = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcar_pictrue);
		sp = context.getSharedPreferences("first", Context.MODE_PRIVATE);
		String jsonData = sp.getString("json", "");
		initView();
		// The download runs only when nothing is cached yet, so an empty or missing entry triggers
		// it on every visit.
		if (TextUtils.isEmpty(jsonData)) {
			getData(0);
		}
	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_back);
		ll_newcarsc = (LinearLayout) findViewById(R.id.ll_newcarsc);
		ll_newcarsc_end = (LinearLayout) findViewById(R.id.ll_newcarsc_end);
		tvBack.setOnClickListener(this);
		ll_newcarsc.setOnClickListener(this);
		ll_newcarsc_end.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			context.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		case R.id.ll_newcarsc:
			Intent intent0 = new Intent(context, CommonActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("from", 1);
			intent0.putExtras(bundle);
			startActivity(intent0);
			context.overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.ll_newcarsc_end:
			// 跳转到新车手册
			Intent intent = new Intent(context, NewCarHBContentActivity.class);
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_right, 0);
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * 获取新车数据，结果由 mHandler 存入 SharedPreferences
	 * 
	 * @param cid
	 *            请求时传给 newCarData 的 id
	 */
	private void getData(int cid) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			final int nid = cid;
			HttpUtil.execute(new Runnable() {
				public void run() {
					// Creates the service on demand if the base class has not set it up.
					if (service == null) {
						service = new UserInfoService();
					}
					if (!TextUtils.isEmpty(newCarData)) {
						newCarData = "";
					}
					SharedPreferences.Editor editorsp = sp.edit();
					if (editorsp != null) {
						// clear() removes every key in the "first" preferences, not only "json".
						// The commit is synchronous, so the file is emptied before the request
						// starts.
						editorsp.clear();
						editorsp.commit();
					}
					// Passes uid and mid from the base class, and cid as a string; getData(0)
					// sends "0".
					newCarData = service
							.newCarData(uid, mid, nid + "");
					mHandler.sendEmptyMessage(0);
				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}
	}
	
	/**
	 * Runs on the main thread. Message 0 saves newCarData under "json" and closes the dialog shown
	 * in getData.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("json", newCarData);
				editor.commit();
				MUtils.dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	};


}
