/*
 * Lists the highlights of the current car. They are fetched for uid and mid on a worker thread and
 * parsed on the main thread once mHandler receives message 0. getJson flattens the reply into one
 * list with all courses first and things after, and records how many courses there are so a tapped
 * row can be mapped back to its kind. Tapping a row opens CommonChildDetailActivity for that item
 * and closes this screen.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.NewCarLVHighlightsAdapter;
import com.pelvelio.carbook.model.NewCarHB30002;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.model.NewCarHb30002Data;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HighlightsActivity extends BaseActivity implements
	View.OnClickListener,AdapterView.OnItemClickListener{
	@ViewInject(R.id.iv_highlights_bottom_close)
	private ImageView close;
	@ViewInject(R.id.lv_highlights)
	private ListView lv;
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	private List<NewCarHBChildnodes> list;
	/**
	 * Count of leading course rows in the list; rows at or past it are things. It stays 0 when the
	 * reply has no courses, so every row is then treated as a thing.
	 */
	private int coursesSize;
	private String json;

	Handler mHandler = new Handler(){
	
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				MUtils.dismissProgressDialog();
				if(!TextUtils.isEmpty(json)){
					list = getJson(json);
					NewCarLVHighlightsAdapter adapter = new NewCarLVHighlightsAdapter(HighlightsActivity.this,list);
					lv.setAdapter(adapter);
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highlights);
		ViewUtils.inject(context);
		
		initListener();
		getData();
	}

	private void initListener() {
		mTitle.setText("本车亮点");
		close.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		mBack.setOnClickListener(this);
	}

	public void getData() {
		if(HttpUtil.isNetworkAvailable(context)){
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				public void run() {
					json = service.getHighlights(uid, mid);
					mHandler.sendEmptyMessage(0);
				}
			});
		}else{
			MUtils.toast(context, R.string.no_internet_connection);
		}
		
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(list!=null&&list.size()>0){
			NewCarHBChildnodes info = list.get(position);
			Intent intent = new Intent(context, CommonChildDetailActivity.class);
			Bundle bundle = new Bundle();
			int type;
			// Example: with 3 courses and 2 things, positions 0 to 2 send type "2" (courses) and
			// positions 3 and 4 send type "1" (things). This matches the detail screen, which
			// subtracts one from the type.
			if(position < coursesSize){
				type = 2;
			}else{
				type = 1;
			}
			// The id may arrive as the text "null" as well as empty; both cases only show a toast.
			if(!TextUtils.isEmpty(info.id)&&!info.id.equals("null")){
				bundle.putString("type", type+"");
            	bundle.putString("id", info.id);
            	// This title makes the detail screen show its close button.
            	bundle.putString("title", "常用功能");
            	intent.putExtras(bundle);
				startActivity(intent);
			}else{
				MUtils.toast(context, R.string.load_data_null);
			}
			// The screen closes after a tap whether or not the detail screen was opened.
			finish();
			context.overridePendingTransition(0, R.anim.activity_close);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			context.overridePendingTransition(0, R.anim.activity_close);
			break;
		case R.id.iv_highlights_bottom_close:
			finish();
			context.overridePendingTransition(0, R.anim.activity_close);
			break;
		}
	}

	public List<NewCarHBChildnodes> getJson(String json) {
		List<NewCarHBChildnodes> list = new ArrayList<NewCarHBChildnodes>();
		Gson gson = new Gson();
		NewCarHB30002 fromJson = gson.fromJson(json, NewCarHB30002.class);
		// A reply without data yields an empty list.
		NewCarHb30002Data data = fromJson.data;
		if(data==null){
			return list;
		}
		if(data.courses!=null){
			if(list.size()>0&&list!=null){
				list.clear();
			}
			coursesSize = data.courses.size();
			list.addAll(data.courses);
		}
		// Things are appended after courses, so this order must match the position check in
		// onItemClick.
		if(data.things!=null){
			list.addAll(data.things);
		}
		return list;
	}
	
}
