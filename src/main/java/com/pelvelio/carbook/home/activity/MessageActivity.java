/*
 * Shows a message list filled in initView with eight identical sample entries, under a header with
 * a back button. Rows are drawn through a DataCallback adapter whose per-item work goes to a
 * MessageAdapterCallback, and row clicks go to a MessageItemClickListener. Pull-to-refresh and
 * load-more are accepted but do nothing.
 */
package com.pelvelio.carbook.home.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.home.model.Message;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.util.adapter.AdapterCallback;
import com.pelvelio.carbook.util.adapter.DataCallback;
import com.pelvelio.carbook.view.XListView;
import com.pelvelio.carbook.view.XListViewListener;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements XListViewListener {
	
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout ll_top_back_btn_left;
	@ViewInject(R.id.top_title)
	private TextView top_title;
	private Resources resources;
	private XListView lv_message;
	List<Message> datas = new ArrayList<Message>();
	private List<Message> newDatas = new ArrayList<Message>();
	private void initView() {
		ll_top_back_btn_left.setOnClickListener(this);
		top_title.setText(resources.getString(R.string.message_title));
    	// The list view is looked up by id rather than injected, which works because onCreate sets
    	// the content view before initView runs.
    	lv_message = (XListView) findViewById(R.id.lv_message);
    	lv_message.setXListViewListener(this);
    	// Every one of the eight rows gets the same time, title and text, and all are added to
    	// datas before the adapter is built.
    	for(int i=0;i<8;i++){
    		Message message = new Message();
    		message.setTime("2015-07-22 22:21:22");
    		message.setContent("最新通告最新通告啊哦哦嗷嗷嗷嗷嗷嗷哦啊哦啊哦啊哦啊");
    		message.setTitle("集团新闻:");
    		datas.add(message);
    	}
    	// The adapter gets this activity, the datas list and the item callback; later changes to
    	// datas only show once the adapter is told to refresh.
    	DataCallback<Message> callback = new DataCallback<Message>(
    			MessageActivity.this, datas, createItemListener());
    	lv_message.setAdapter(callback);
    	lv_message.setOnItemClickListener(new MessageItemClickListener(this));
	}

	/**
     * ItemCallback
     */
    private AdapterCallback<Message> createItemListener() {
        return new MessageAdapterCallback(this);
    }
	 @Override
	public void onRefresh() {
	 }

	 @Override 
	public void onLoadMore() {
	 }
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Injection must happen before initView, which uses the back button and title views.
		ViewUtils.inject(this);
		// Set before initView, which reads the title string from it.
		resources=getResources();
		initView();
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume to report the screen's active time to MobclickAgent.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
