/*
 * Lists the questions of one category, chosen by the "type" extra, with search, pull-to-refresh
 * and paged loading. onCreate fires two requests: one for the categories and one for page 1 of
 * questions. Each worker stores its reply in a field and posts a message whose code tells the
 * handler which reply to parse. Refresh and search restart at page 1 and replace the adapter,
 * while load-more appends to it, and a page of ten or more rows enables the next load. Tapping a
 * row opens its replies by passing the row's id as "gid".
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.UseCarGuideMainAdapter;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.model.UseCar20013Data;
import com.pelvelio.carbook.util.AppManager;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.util.RefreshTimeUtils;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class UseCarChildActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private static final String TAG = "UseCarChildActivity";

	/**
	 * Message codes shared by the two workers and the handler's switch.
	 */
	private static final int GET_TYPE = 0;

	protected static final int GUIDE_LIST = 1;

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;

	@ViewInject(R.id.top_title)
	private TextView mTitle;

	@ViewInject(R.id.top_back_btn_right)
	private ImageView mAdd;
	
	@ViewInject(R.id.lv_usecar_child)
	private XListView lv;

	@ViewInject(R.id.ll_usecarr_child_sousuo1)
	private LinearLayout llSousou;

	@ViewInject(R.id.et_usecarr_child_content)
	private EditText etContent;

	private UseCarGuideMainAdapter adapter;

	/**
	 * Default title, kept when the type extra is outside 1 to 4.
	 */
	private String title = "保养";

	/**
	 * True when the last page returned ten or more rows. It also marks a load-more reply, so the
	 * handler appends instead of rebuilding.
	 */
	private boolean isMore = false;

	private String jsonString = "";
	// The categories' reply has its own field: the list request runs at the same time.
	private String typeJsonString = "";

	/**
	 * Search text. Refresh and load-more reuse it, so a search stays in effect until the search
	 * button is pressed with different text.
	 */
	private String filter = "";

	/**
	 * Number of the last page shown; it starts at 1, and refresh and search reset it to 1.
	 */
	private int page = 1;

	private List<UseCar20013Data> guideType;

	/**
	 * Every row shown so far, in list order, used to map a tapped position back to its data.
	 */
	private List<UseCar20002Data> allList = new ArrayList<UseCar20002Data>();
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usecar_child);
		ViewUtils.inject(context);

		Intent intent = getIntent();
		// The same value picks the title and is sent as the category code for the list request.
		type = intent.getExtras().getInt("type");
		getMtitle(type);

		initView();
		getGuideTypeData();
		getGuideListData(page, filter);
	}

	public void getMtitle(int type) {

		switch (type) {
		case 1:
			title = "保养";
			break;
		case 2:
			title = "事故";
			break;
		case 3:
			title = "保险";
			break;
		case 4:
			title = "故障";
			break;

		default:
			break;
		}

	}

	private void initView() {
		mTitle.setText(title);
		mAdd.setVisibility(View.VISIBLE);
		mAdd.setImageResource(R.drawable.jia);
		mBack.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		llSousou.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(isMore);
		lv.setRefreshTime(MUtils.getFriendlyTime(context,
				UseCarChildActivity.class.getSimpleName()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			AppManager.getAppManager().finishActivity();
			context.overridePendingTransition(0, R.anim.leave_from_right);

			break;
		case R.id.top_back_btn_right:
			startActivity(new Intent(this, UseCarAddQusetionActivity.class));
			context.overridePendingTransition(R.anim.in_from_right, 0);

			break;
		case R.id.ll_usecarr_child_sousuo1:
			// Searching restarts from page 1 with the new text, so the reply replaces the list.
			filter = etContent.getText().toString();
			isMore = false;
			page = 1;

			getGuideListData(page, filter);

			break;
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//点击之后的事件，启动展示一级问答列表的界面；
		//传过去的为一级问答类型的gid ；
		UseCar20002Data data = allList.get(position-1);
		String gid = data.id;
		
		//跳转到展示一级列表的界面
		Intent intent = new Intent(context,UseCarLookAllReplys.class);
		//Bundle包装；
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 网络请求获取问答一级标题
	private void getGuideTypeData() {
		if (HttpUtil.isNetworkAvailable(context)) {

			MUtils.showLoadDialog(context, R.string.load_text);

			HttpUtil.execute(new Runnable() {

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

	// 联网获取问答列表的数据；--现在要根据不同的type获取不同的数据；
	public void getGuideListData(final int page, final String filter) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);

			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					// Uses the page argument rather than the field, so load-more can ask for page
					// + 1 without moving the field first.
					jsonString = service.getGuideList20002(uid, mid,
							type + "", page, filter);
					mHandler.sendEmptyMessage(GUIDE_LIST);
				}
			});

		} else {
			// With no network, the pull indicators are closed so the list does not stay in a
			// loading state.
			stopLoad();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that comes after the screen is destroyed finds its lists and helpers cleared.
			if (jsonInfo == null) {
				return;
			}
			switch (msg.what) {
			case GET_TYPE:
				guideType = jsonInfo.getGuideType(typeJsonString);
				MUtils.dismissProgressDialog();
				break;

			case GUIDE_LIST:
				if (!TextUtils.isEmpty(jsonString)) {
					List<UseCar20002Data> list = jsonInfo
							.getGuideList(jsonString);

					// Worked example: page 1 returns 10 rows, so the adapter is rebuilt and
					// pull-to-load is enabled. Load-more then asks for page 2, which returns 4
					// rows; they are appended, page becomes 2 and isMore turns false.
					if (list != null && list.size() > 0) {
						// 刷新事件：全部列表项与新的adapter保持一致
						if (!isMore) {
							allList.clear();
						}
						// 返回信息不为空,添加到全部列表项
						allList.addAll(list);
						// 是否为下拉事件
						if (isMore) {
							// 下拉事件：向已有的adapter中添加数据
							if (adapter != null) {
								adapter.add(list);
							}
							page++;
						} else {
							// 刷新事件：刷新数据
							adapter = new UseCarGuideMainAdapter(context, list);
							lv.setAdapter(adapter);
						}
						// 判断是否是最后一页
						if (jsonString != null && list != null
								&& list.size() >= 10) {
							isMore = true;
						} else {
							isMore = false;
						}
					} else {
						// An empty page turns off further loading but leaves the shown rows as
						// they are.
						isMore = false;
					}
				}
				// Runs for every list reply, including an empty one, so the indicators and the
				// dialog are closed each time.
				lv.setPullLoadEnable(isMore);
				stopLoad();
				MUtils.dismissProgressDialog();
				break;

			}
		};
	};

	@Override
	public void onRefresh() {
		lv.setRefreshTime(MUtils.getFriendlyTime(context,
				UseCarChildActivity.class.getSimpleName()));
		// Clearing isMore before the request makes the reply rebuild the adapter instead of
		// appending.
		isMore = false;
		page = 1;
		getGuideListData(page, filter);
	}

	@Override
	public void onLoadMore() {
		// The page advances only when the next page's rows arrive.
		getGuideListData(page + 1, filter);
	}

	public void stopLoad() {
		// getFriendlyTime reads this back under the same class-name key for the next refresh
		// header.
		RefreshTimeUtils.saveRefreshTime(context, UseCarChildActivity.class.getSimpleName());
		lv.stopRefresh();
		lv.stopLoadMore();
	}

	@Override
	protected void onDestroy() {
		// guideType is still null if the category reply never arrived.
		if (guideType != null) {
			guideType.clear();
		}
		guideType=null;
		allList.clear();
		allList=null;
		adapter=null;
		super.onDestroy();
	}

}
