/*
 * Shows one of the user's lists (collects, questions or answers), picked by the tab type given to
 * the constructor, in a pull-to-refresh XListView. Loading, deleting and refreshing run as
 * background tasks built with this fragment, and their results reach it through
 * PersonalCQAHandler. stopLoading ends the list's refresh and load-more states and records the
 * refresh time. Row positions from the list are one ahead of indexes into collectsList and
 * questionList, so each handler subtracts one before reading data. Tapping a row opens a detail or
 * replies screen. A long-press delete is offered on the collect and question tabs and acts only
 * while the fragment is visible to the user.
 */
package com.pelvelio.carbook.mine.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.PersonCQAAdapter;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.RefreshTimeUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.activity.CommonChildDetailActivity;
import com.pelvelio.carbook.activity.UseCarLookAllReplys;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.PersonalCollectsList20010;
import com.pelvelio.carbook.model.PersonalQuestionAndReplysListInfo;
import com.pelvelio.carbook.service.JsonInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.view.XListView;
import com.pelvelio.carbook.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的各类帖子显示页
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class PersonalCQAFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListViewListener {

	private View rootView;
	Context context;
	/** 收藏列表 **/
	XListView listView;
	/** 数据管理者 **/
	UserInfoService carDataManager;
	PersonCQAAdapter adapter;

	/** 数据处理其 **/
	JsonInfo listHelper;
	/** 用户信息 **/
	private GetUserInfo userInfo;
	/** 页码 **/
	int page = 1;
	/** 是否有更多 **/
	boolean hasMore = false;
	/**
	 * Holds the raw list position of the last tapped row, before the one-row offset is taken off.
	 */
	private int selectedPosition = 0;

	/** 用户id **/
	String userId;

	List<PersonalCollectsList20010> collectsList = new ArrayList<PersonalCollectsList20010>();

	List<PersonalQuestionAndReplysListInfo> questionList = new ArrayList<PersonalQuestionAndReplysListInfo>();
	/**
	 * Follows setUserVisibleHint; context-menu deletes are ignored while this is false.
	 */
	private boolean editMode = false;
	/** 0 收藏，1 提问，2 回答 **/
	int tabType = 0;
	String title;

	@SuppressLint("ValidFragment")
	public PersonalCQAFragment(int type) {
		// tabType is set only here, and it decides which list loads and how taps and deletes
		// behave.
		tabType = type;
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView = (XListView) rootView.findViewById(R.id.qqlistview);
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);// 注册上下文侦听
		listView.setXListViewListener(this);
		// Load-more starts disabled because hasMore starts false.
		listView.setPullLoadEnable(hasMore);
		// The refresh time is read under the same key that stopLoading saves it with.
		listView.setRefreshTime(ToastUtil.getRefreshTime(context,
				"PersonalCQAFragment"));

	}

	/**
	 * 停止加载
	 */
	public void stopLoading() {
		RefreshTimeUtils.saveRefreshTime(context, "PersonalCQAFragment");
		listView.stopRefresh();
		listView.stopLoadMore();

	}

	// 刷新结果通知
	Handler handler = new PersonalCQAHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.personal_cqa_fragment, container,
				false);

		context = getActivity();
		carDataManager = new UserInfoService();
		listHelper = new JsonInfo();

		// userInfo must be built before loadUserId runs. The list view must be set up before
		// loadList, because an offline loadList calls stopLoading on it.
		userInfo = new GetUserInfo(context);
		loadUserId();
		initListView();
		loadList(tabType);
		return rootView;
	}

	public void loadUserId() {
		// A missing uid, or the literal text "null", falls back to "0", so userId is never null or
		// empty.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())
				&& !userInfo.getUid().equals("null")) {
			userId = userInfo.getUid();
		} else {
			userId = "0";
		}
	}

	/**
	 * 加载后台数据
	 */
	public void loadList(final int index) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showLoading(context, R.string.load_text);
			NetworkUtils.runInBackground(new LoadListTask(this, index));
		} else {
			// Offline nothing is requested, but the pull-to-refresh and load-more indicators are
			// still stopped.
			stopLoading();
		}

	}

	/**
	 * Unlike loadList, no loading indicator is shown, and offline calls do nothing at all.
	 */
	public void deleteCollect(final int type, final int listId) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			NetworkUtils.runInBackground(new DeleteCollectTask(this, type, listId));
		}
	}

	public void deleteQuestion(final String dquestionid) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			NetworkUtils.runInBackground(new DeleteQuestionTask(this, dquestionid));
		}

	}

	/**
	 * 打开问题详情
	 */
	public void openCollectDetail(List<PersonalCollectsList20010> listData,
			int position, String type) {
		Intent intent = new Intent(context, CommonChildDetailActivity.class);
		// Takes the raw list position and subtracts one itself, so position 3 reads listData index
		// 2.
		PersonalCollectsList20010 collect = listData.get(position - 1);
		final Bundle bundle = new Bundle();
		String id = collect.id;
		// Without an id no screen opens; a missing title becomes "空".
		if (!TextUtils.isEmpty(id)) {
			bundle.putString("id", id);
			bundle.putString("type", type);
			String title = collect.title;
			if (!TextUtils.isEmpty(title)) {
			} else {
				title = "空";
			}
			bundle.putString("title", title);

			intent.putExtras(bundle);
			startActivity(intent);

			((Activity) context).overridePendingTransition(R.anim.in_from_left,
					0);

		}
	}

	/**
	 * 刷新事件
	 */
	@Override
	public void onRefresh() {
		listView.setRefreshTime(ToastUtil.getRefreshTime(context,
				"PersonalCQAFragment"));
		// Paging resets to page 1 before the reload, so the next load-more asks for page 2.
		hasMore = false;
		page = 1;
		loadList(tabType);
	}

	/**
	 * 打开提问全部回复
	 */
	public void openReplies(int position) {
		// Expects an index with the offset already taken off. The question and answer tabs both
		// read questionList here.
		Intent intent = new Intent(context, UseCarLookAllReplys.class);
		final Bundle bundle = new Bundle();

		if (questionList != null && questionList.size() > 0) {

			String id = questionList.get(position).id;

			if (!TextUtils.isEmpty(id)) {

				bundle.putString("gid", id);
				intent.putExtras(bundle);
				startActivity(intent);

				((Activity) context).overridePendingTransition(
						R.anim.in_from_left, 0);

			}
		} else {
			ToastUtil.showToast(context, R.string.load_data_null);

		}
	}

	/**
	 * 项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		switch (tabType) {
		case 0:
			final Bundle bundle = new Bundle();
			if (collectsList != null && collectsList.size() > 0) {
				PersonalCollectsList20010 info = collectsList
						.get(position - 1);
				if (!TextUtils.isEmpty(info.type)) {
					// type must be numeric text or parseInt throws. -2 opens the detail screen
					// with type "1", and -1 opens it with type "2". Any other value opens the
					// replies screen with the item id as gid. An empty type does nothing.
					switch (Integer.parseInt(info.type)) {
					case -2:
						openCollectDetail(collectsList, position, "1");
						break;
					case -1:
						openCollectDetail(collectsList, position, "2");
						break;

					default:
						Intent intent = new Intent(context,
								UseCarLookAllReplys.class);

						String collectId = info.id;

						if (!TextUtils.isEmpty(collectId)) {
							bundle.putString("gid", collectId);

							intent.putExtras(bundle);
							startActivity(intent);
							((Activity) context).overridePendingTransition(
									R.anim.in_from_left, 0);
						}
						break;
					}
				}

			} else {
				ToastUtil.showToast(context, R.string.load_data_null);

			}
			break;
		case 1:
			openReplies(position - 1);

			break;
		case 2:
			openReplies(position - 1);

			break;

		default:
			break;
		}

	}

	/**
	 * 添加上下文项
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// The answers tab gets no delete entry, and only the list view's own menu gets one.
		if (tabType != 2) {
			if (v.getId() == listView.getId()) {
				menu.add("删除");
			}

		}
	}

	/**
	 * 上下文项点击事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// Uses the same one-row offset as taps, so menu position 1 is index 0.
		int position = menuInfo.position - 1;

		// When collectsList is empty, collectType keeps -2, which the collect branch passes on
		// unchanged.
		int collectType = -2;
		if (collectsList != null && collectsList.size() > 0) {
			collectType = Integer.parseInt(collectsList.get(position).type);
		}

		switch (tabType) {
		case 0:
			if (editMode) {
				// The type passed to deleteCollect: -2 stays -2, -1 stays -1, and any other
				// collect type becomes 2. For example, type 5 is passed as 2.
				switch (collectType) {
				case -2:
					break;
				case -1:
					collectType = -1;
					break;

				default:
					collectType = 2;
					break;
				}

				deleteCollect(collectType,
						Integer.parseInt(collectsList.get(position).id));
				// The row leaves the adapter at once, before the background delete reports back.
				adapter.removeItem(position);
			}
			break;
		case 1:
			if (editMode) {
				// Round-tripping through int normalises the id text, so "007" is passed as "7".
				// Non-numeric ids throw.
				int id = Integer.parseInt(questionList.get(position).id);
				deleteQuestion(String.valueOf(id));
				adapter.removeItem(position);
			}
			break;
		case 2:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * 加载更多事件
	 */
	@Override
	public void onLoadMore() {
		// The page number goes up before the request; offline nothing is asked and the page
		// stays. Nothing here rolls it back if the load fails.
		if (NetworkUtils.isNetworkAvailable(context)) {
			page++;
		}
		loadList(tabType);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		editMode = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

}
