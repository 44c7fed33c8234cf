/*
 * Shows the guide post list for the user's brand, with category shortcuts, keyword search, an
 * online consultation entry and an add-question button. onCreate starts two concurrent worker
 * requests, categories (GET_TYPE) and the first list page (GUIDE_LIST), whose replies mHandler
 * parses on the main thread. The list state (page, filter, isMore and allList) is shared by
 * refresh, search, load-more and the handler. Refresh and search restart at page 1 with isMore
 * false, so the handler replaces the list, while load-more asks for page+1 and the handler
 * appends. Row taps read posts from allList.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.adapter.UseCarGuideMainAdapter;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.model.UseCar20013Data;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.util.RefreshTimeUtils;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.view.DrawableCenterTextView;
import com.pelvelio.carbook.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class UseCarGuideActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private static final int GET_TYPE = 0;
	protected static final int GUIDE_LIST = 1;
	private static final String TAG = "UseCarGuideActivity";
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.top_back_btn_right)
	private ImageView mAdd;
	@ViewInject(R.id.tv_usecar_baoyang)
	private DrawableCenterTextView baoYang;
	@ViewInject(R.id.tv_usecar_shigu)
	private DrawableCenterTextView shiGu;
	@ViewInject(R.id.tv_usecar_baoxian)
	private DrawableCenterTextView baoXian;
	@ViewInject(R.id.tv_usecar_guzhang)
	private DrawableCenterTextView guZhang;
	@ViewInject(R.id.iv_usecar_consult)
	private ImageView ivConsult;
	@ViewInject(R.id.et_usecar_content)
	private EditText etContent;
	@ViewInject(R.id.ll_usecar_sousuo1)
	private LinearLayout souSuo;
	@ViewInject(R.id.iv_usecar_voice)
	private ImageView voice;
	@ViewInject(R.id.lv_usecar_main)
	private XListView lv;
	@ViewInject(R.id.tv_usecar_hottopic_title)
	private TextView hottopicTitle;
	private List<UseCar20013Data> guideType;
	private String jsonString;
	// The categories' reply has its own field: the list request runs at the same time.
	private String typeJsonString;
	private UseCarGuideMainAdapter adapter;
	/**
	 * Also sets the reply mode: false makes the next GUIDE_LIST reply replace the list, true makes
	 * it append; the handler then sets it for the following page.
	 */
	private boolean isMore = false;
	private boolean flag;
	/**
	 * Only ever set to the empty string, in onCreate; the category buttons open
	 * UseCarChildActivity instead of changing it.
	 */
	private String type;
	/**
	 * The last page shown, starting at 1.
	 */
	private int page;
	private String filter;
	/**
	 * Every row currently shown, in adapter order, so onItemClick can find the tapped post.
	 */
	private List<UseCar20002Data> allList = new ArrayList<UseCar20002Data>();
	
	@Override
	@SuppressLint("NewApi") 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usecarguide);
		ViewUtils.inject(context);
		flag = true;
		initView();
		initListener();
		getGuideTypeData();
		// The list request starts with no category, page 1 and no filter; these are set before the
		// call because the worker captures them when it is created.
		type = "";
		page = 1;
		filter = "";
		getGuideListData(type, page, filter);
	}

	private void initListener() {
		baoYang.setOnClickListener(this);
		shiGu.setOnClickListener(this);
		baoXian.setOnClickListener(this);
		guZhang.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		voice.setOnClickListener(this);
		souSuo.setOnClickListener(this);
		ivConsult.setOnClickListener(this);
	}

	private void initView() {
		mTitle.setText("用车指引");
		hottopicTitle.setText(getUserInfo.getBrand() + "热门贴子专区");
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				context.overridePendingTransition(0, R.anim.leave_from_right);
			}
		});
		mAdd.setVisibility(View.VISIBLE);
		mAdd.setImageResource(R.drawable.jia);
		mAdd.setOnClickListener(this);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(isMore);
		lv.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
		// flag is set true in onCreate just before this call, so the search box loses focus once,
		// on first display.
		if (flag) {
			etContent.clearFocus();// 清空焦点
			flag = false;
		}
	}

	// 获取用车指引分类
	private void getGuideTypeData() {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {// 获取分类数据
						@Override
						public void run() {
							typeJsonString = service.get20013();
							mHandler.sendEmptyMessage(GET_TYPE);
						}
					});
		} else {
			MUtils.toast(context, "无网络连接");
		}
	}

	public void getGuideListData(final String type, final int page,
			final String filter) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			// The stored reply is emptied before the worker starts, so until the worker answers
			// the field holds no earlier page.
			if (!TextUtils.isEmpty(jsonString)) {
				jsonString = "";
			}
			HttpUtil.execute(new Runnable() {// 获取列表数据
						@Override
						public void run() {
							jsonString = service.getGuideList20002(uid, mid,
									type, page, filter);
							mHandler.sendEmptyMessage(GUIDE_LIST);
						}
					});
		} else {
			// Without network no request is made, but the pull indicators are still stopped.
			stopLoad();
		}
	}

	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_usecar_content:
			etContent.requestFocus();
			break;
		case R.id.ll_usecar_sousuo1:// 按关键字查询
			// A search uses the box text as the filter and restarts at page 1 with isMore false,
			// so the reply replaces the list.
			filter = etContent.getText().toString();
			isMore = false;
			page = 1;
			getGuideListData(type, page, filter);
			break;
		case R.id.tv_usecar_baoyang:
			// Each category button opens UseCarChildActivity with its own type number, from 1 to
			// 4.
			gotoChild(1);
			break;
		case R.id.tv_usecar_shigu:
			gotoChild(2);
			break;
		case R.id.tv_usecar_baoxian:
			gotoChild(3);
			break;
		case R.id.tv_usecar_guzhang:
			gotoChild(4);
			break;
		case R.id.iv_usecar_consult:
			// Consultation needs an avatar in the user info; otherwise a login toast is shown.
			if(!TextUtils.isEmpty(getUserInfo.getAvatar())){
			Intent intent = new Intent(UseCarGuideActivity.this,
					UseCarConsult.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", uid);
			intent.putExtras(bundle);
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_right, 0);
			}else{
				MUtils.toast(context, "请先登录");
			}
			break;
		case R.id.top_back_btn_right:
			// Adding a question needs a uid; without one the login screen opens.
			if (TextUtils.isEmpty(getUserInfo.getUid())) {
				Intent login = new Intent(context, LoginActivity.class);
				startActivity(login);
				context.overridePendingTransition(R.anim.activity_open, 0);
			} else {
				startActivity(new Intent(UseCarGuideActivity.this,
						UseCarAddQusetionActivity.class));
				context.overridePendingTransition(R.anim.in_from_right, 0);
			}
			break;
		default:
			break;
		}
	}

	public void gotoChild(int mType) {
		Intent intent = new Intent(context, UseCarChildActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", mType);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.in_from_right, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of allList, so position p reads entry p-1: tapping
		// position 1 opens the first post.
		UseCar20002Data data = allList.get(position - 1);
		String gid = data.id;
		Intent intent = new Intent(context, UseCarLookAllReplys.class);
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen is destroyed finds its helpers cleared.
			if (jsonInfo == null) {
				return;
			}
			switch (msg.what) {
			case GET_TYPE:// 获取指南分类函数
				// An empty category reply leaves guideType as it was.
				if (!TextUtils.isEmpty(typeJsonString)) {
					guideType = jsonInfo.getGuideType(typeJsonString);
				}
				MUtils.dismissProgressDialog();
				break;
			case GUIDE_LIST:
				if (!TextUtils.isEmpty(jsonString)) {
					List<UseCar20002Data> list = new ArrayList<UseCar20002Data>();
					if (list.size() > 0) {
						list.clear();
					}
					
					list = jsonInfo.getGuideList(jsonString);
					// An empty or unparsable reply turns load-more off but leaves the shown list
					// unchanged.
					if (list != null && list.size()>0) {
						if (!isMore) {
							// 新的列表替换旧数据，点击位置与适配器保持一致
							allList.clear();
						}
						allList.addAll(list);
						// In append mode the new rows go onto the existing adapter and page moves
						// to the page just loaded: with page 1, load-more asked for page 2, so
						// page becomes 2. Replace mode builds a new adapter, and page keeps the 1
						// that refresh or search set.
						if (isMore) {
							if (adapter != null) {
								adapter.add(list);
							}
							page++;
						} else {
							adapter = new UseCarGuideMainAdapter(context, list);
							lv.setAdapter(adapter);
						}
						Log.i("test_i", "list.size()     " + list.size());
						// A full page of at least 10 rows allows another load-more; a page of 7
						// rows marks the end, so isMore becomes false and pull-to-load is
						// disabled.
						if (jsonString != null && list != null && list.size() >= 10) {
							isMore = true;
						} else {
							isMore = false;
						}
					}else{
						isMore = false;
					}
				}
				// Runs even for an empty reply, so the indicators always stop once a list request
				// returns.
				lv.setPullLoadEnable(isMore);
				stopLoad();
				MUtils.dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		lv.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
		// Refresh keeps the current category, takes the box text as the filter and restarts at
		// page 1 in replace mode.
		isMore = false;
		page = 1;
		filter = etContent.getText().toString();
		getGuideListData(type, page, filter);
	}

	@Override
	public void onLoadMore() {
		// The page advances only when the next page's rows arrive, so a retry asks for it again.
		filter = etContent.getText().toString();
		getGuideListData(type, page + 1, filter);
	}

	/**
	 * Saves the time under TAG, the key that initView and onRefresh read for the refresh label,
	 * then stops both animations.
	 */
	public void stopLoad() {
		RefreshTimeUtils.saveRefreshTime(context, TAG);
		lv.stopRefresh();
		lv.stopLoadMore();
	}
}
