/*
 * Two-level grid of common services. It first loads the top-level entries with pid "0". Tapping
 * one stores its id as pid and loads again, and the children are shown in a second grid. Tapping a
 * child opens CommonChildDetailActivity with its type, id and name. Both levels use the same
 * getCommon call, and the message number passed to getData decides which grid the handler fills.
 * Back steps from the child grid to the parent grid, then closes the screen.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.CommonAdapter;
import com.pelvelio.carbook.model.Common30001;
import com.pelvelio.carbook.model.CommonInfo;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.JsonUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：常用服务
 *
 */
public class CommonActivity extends  BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.bottom_close)
	private ImageView mClose;
	@ViewInject(R.id.bottom_gridview)
	private GridView mGridView;
	@ViewInject(R.id.gv_common_child_light_gridview)
	private GridView mLightGridView;
	private int from;
	/**
	 * pid is the parent id sent to getCommon, "0" for the top level and afterwards the last tapped
	 * parent's id. json holds the latest raw reply, written by the worker and read by the handler.
	 */
	private String pid="0",json="";
	private List<CommonInfo> lists=new ArrayList<CommonInfo>();
	private CommonInfo info=new CommonInfo();
	private List<CommonInfo> listC=new ArrayList<CommonInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottomselector);// 默认view
		ViewUtils.inject(context);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		from=bundle.getInt("from");
		getData(0);
		initListener();
	}
	private void initListener() {
		mTitle.setText(R.string.common_text);
		mBack.setOnClickListener(this);
		mClose.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);//父
		mLightGridView.setOnItemClickListener(this);//子
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mGridView.setVisibility(View.VISIBLE);
				// The grids are swapped before parsing, so a failed load still shows the (possibly
				// empty) grid.
				mLightGridView.setVisibility(View.GONE);
				// A reply that is empty, not JSON or without data shows the failure toast.
				Common30001 fromJson = (Common30001) JsonUtil.JsonToBean(Common30001.class, json);
				if(fromJson!=null&&fromJson.data!=null){
					lists=fromJson.data;
					CommonAdapter mAdapter=new CommonAdapter(context, lists);
					mGridView.setAdapter(mAdapter);
					MUtils.toast(context, R.string.load_succeed);
				}else{
					MUtils.toast(context, R.string.load_fail);
				}
				MUtils.dismissProgressDialog();
				break;
			case 1:
				mGridView.setVisibility(View.GONE);
				mLightGridView.setVisibility(View.VISIBLE);
				Common30001 childJson = (Common30001) JsonUtil.JsonToBean(Common30001.class, json);
				if(childJson!=null&&childJson.data!=null){
					listC=childJson.data;
					CommonAdapter mAdapter=new CommonAdapter(context, listC);
					mLightGridView.setAdapter(mAdapter);
					MUtils.toast(context, R.string.load_succeed);
				}else{
					MUtils.toast(context, R.string.load_fail);
				}
			MUtils.dismissProgressDialog();
			break;
			}
		}
	};
	/**
	 * msg is passed through to the handler: 0 fills the parent grid and 1 fills the child grid.
	 */
	private void getData(final int msg) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);// 弹出对话框
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
						json = service.getCommon(uid,mid,pid);
					mHandler.sendEmptyMessage(msg);
				}
			});
		} else {
			MUtils.toast(context, R.string.no_internet_connection);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		switch (parent.getId()) {
		case R.id.bottom_gridview:// 主控
			info=lists.get(position);
			// pid keeps this parent's id until another parent is tapped.
			pid=info.id;
			getData(1);
			break;
		case R.id.gv_common_child_light_gridview:// 灯光
			if(listC!=null&&listC.size()>0){
				CommonInfo info = listC.get(position);
				Intent intent = new Intent(context,CommonChildDetailActivity.class);
				Bundle bundle = new Bundle();
				// An empty id or the literal string "null" is rejected with a toast instead of
				// opening the detail screen.
				if (TextUtils.isEmpty(info.id)||info.id.equals("null")) {
					MUtils.toast(context, R.string.load_data_null);
				} else {
					bundle.putString("type", info.type);
					bundle.putString("id", info.id);
					bundle.putString("title", info.name);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_close: // 底部关闭按钮
			finish();
			context.overridePendingTransition(0, R.anim.activity_close);
			break;
		case R.id.ll_top_back_btn_left://顶部返回
			// Going back from the children needs no reload, because the parent grid keeps its
			// adapter.
			if(mLightGridView.getVisibility()==View.VISIBLE){
				mLightGridView.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
			}else if(mGridView.getVisibility()==View.VISIBLE){
				finish();
				context.overridePendingTransition(0, R.anim.activity_close);
			}
			
			break;
		}
	}
	
	
}
