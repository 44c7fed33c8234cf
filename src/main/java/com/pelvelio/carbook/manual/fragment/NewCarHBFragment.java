/*
 * Browses a node-based new-car guide inside one content area sized from the screen width. Loads go
 * through NetworkUtils with one callback class per kind (page, thing, course, comments), each
 * handed this fragment, and display is driven by messages to uiHandler, where message 0 shows the
 * page JSON held in the json field. The current page JSON is cached in the "first" shared
 * preferences under "json"; arrows parsed from a page's "arrow" entries map each direction to a
 * node id, and list items choose between page, thing and course loads. The restoring flag links
 * onCreate, onActivityCreated and onStart so first creation and later restarts take different
 * paths.
 */
package com.pelvelio.carbook.manual.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.NewCarLVAdapter;
import com.pelvelio.carbook.adapter.NewCarThingsOrCoursesAdapter;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.NewCarBackInfo;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.model.NewCarHBData;
import com.pelvelio.carbook.model.NewCarHBReflectArrow;
import com.pelvelio.carbook.service.JsonInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.util.GestureHelper;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.RefreshTimeUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.view.MyImageView;
import com.pelvelio.carbook.view.NewView;
import com.pelvelio.carbook.view.XListView;
import com.pelvelio.carbook.view.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NewCarHBFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, XListViewListener {

	String mid;
	String uid;
	private View rootView;
	ImageView upArrow, downArrow, arrowLeft, arrowRight;
	RelativeLayout rootLayout;
	RelativeLayout contentLayout;
	private MyImageView infoImage;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	JsonInfo jsonInfo;
	private GetUserInfo userInfo;
	NewCarHBData carHBData;
	UserInfoService carDataManager;
	private HashMap<String, String> arrowLinks;
	
	private int screenWidth;
	
	
	/**
	 * Replaced in onCreateView by the static selectType, then by the node id of each clicked list
	 * item.
	 */
	int currentId = 1;
	NewCarThingsOrCoursesAdapter thingsAdapter;
	private List<NewCarHBReflectArrow> reflectArrows;
	Context context;
	int loadMode = 2; // 0: thing, 1: course, 2: plain node page
	ListView listView;
	XListView xListView;
	NewCarLVAdapter listAdapter;
	private GestureDetector gestureDetector;
	public String json = ""; // 获取到的webview的json
	String lastJson = "";
	
	/**
	 * Static, so one value for all instances; newInstance writes both this and the "selectType"
	 * argument, but onCreateView reads only this field, so the latest newInstance or setSelectType
	 * call decides currentId when a view is next created.
	 */
	static int selectType = 1;

	public static void setSelectType(int selectType) {
		NewCarHBFragment.selectType = selectType;
	}

	/**
	 * 创建fragment并记录选择的类型
	 * @param type 选择的类型
	 * @return <b>NewCarHBFragment</b>类实例
	 */
	public static NewCarHBFragment newInstance(int type) {
		NewCarHBFragment ncf = new NewCarHBFragment();
		Bundle b = new Bundle();
		b.putInt("selectType", type);
		ncf.setArguments(b);
		selectType = type;
		return ncf;
	}

	


	/**
	 * Passed to xListView in initViews; no shown code changes it.
	 */
	boolean pullLoadEnabled = false;
	/** 加载节点页面 */
	void loadPage(final int index) {
		// Without a network the method only toasts and returns: no loading indicator and no
		// callback. loadThing, loadCourse and loadComments follow the same pattern.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		ToastUtil.showLoading(context, R.string.load_text);
		NetworkUtils.request(new NewCarPageCallback(this, index));
	}
	/** 首页地址 */
	public void loadThing(final int index) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		ToastUtil.showLoading(context, R.string.load_text);
		NetworkUtils.request(new NewCarThingCallback(this, index));
	}
	private boolean restoring = false;
	private SharedPreferences prefs;
	/**
	 * Messages carry a page type in what; goBack and the restart path replay pages by sending
	 * their type here.
	 */
	Handler uiHandler = new NewCarPageHandler(this);
	/** 载入下一个节点页面 */
	public void loadCourse(final int index) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		ToastUtil.showLoading(context, R.string.load_text);
		NetworkUtils.request(new NewCarCourseCallback(this, index));
	}
	/**
	 * loadMode picks how NewCarCommentsCallback handles the response (0 thing, 1 course).
	 */
	public void loadComments(final String uid, final int id, final int loadMode) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		ToastUtil.showLoading(context, R.string.load_text);
		NetworkUtils.request(new NewCarCommentsCallback(this, loadMode, uid, id));
	}
	private void initViews() {
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fragment_newcar);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fragment_newcar_2);
		// Both the content layout and the info image get screenWidth by screenWidth*23/32, e.g. a
		// 720 px screen gives 16560/32 = 517 px of height.
		ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
		contentParams.width = screenWidth;
		contentParams.height =(screenWidth*23)/32 ;
		infoImage = (MyImageView) rootView.findViewById(R.id.iv_newcarhb_info);
		// Touches on the content area go to onTouch and on to the gesture detector; being
		// long-clickable lets the layout consume the down event, so the rest of each gesture keeps
		// arriving.
		contentLayout.setOnTouchListener(this);
		contentLayout.setLongClickable(true);
		ViewGroup.LayoutParams params = infoImage.getLayoutParams();
		params.width=screenWidth;
		params.height=(screenWidth*23)/32  ;
		listView = (ListView) rootView.findViewById(R.id.lv_newcar);
		xListView = (XListView) rootView.findViewById(R.id.xlistview_newcar_fragment_things_courses);
		
		upArrow = (ImageView) rootView.findViewById(R.id.iv_newcar_up);
		downArrow = (ImageView) rootView.findViewById(R.id.iv_newcar_down);
		
		arrowLeft = (ImageView) rootView.findViewById(R.id.iv_newcar_left);
		arrowRight = (ImageView) rootView.findViewById(R.id.iv_newcar_right);
		
		upArrow.setOnClickListener(this);
		downArrow.setOnClickListener(this);
		arrowLeft.setOnClickListener(this);
		arrowRight.setOnClickListener(this);
		
		
		listView.setOnItemClickListener(this);
		xListView.setXListViewListener(this);
		
		xListView.setPullLoadEnable(pullLoadEnabled);
		// The label comes from the time refreshList saved under the "NewCarHBFragment" key.
		xListView.setRefreshTime(ToastUtil.getRefreshTime(context, "NewCarHBFragment"));
	}
	/** 加载用户信息 */
	public void loadUserInfo() {
		// Runs from onCreateView right after userInfo is created; an empty uid or mid leaves the
		// field at its previous value, null on first use.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
			uid = userInfo.getUid();
		}
		if (!TextUtils.isEmpty(userInfo.getMid())) {
			mid = userInfo.getMid();
		}
	}
	public void initGestures() {
		// 手势事件
		gestureDetector = new GestureHelper(getActivity(), new NewCarGestureCallback(this)).getGestureDetector();
	}

	/** 解析花花的parse */
	public void parseArrows(String json) {
		// 首先，对花花和url字典清空
		
		
		// 初始化界面上的箭头的可见性
		upArrow.setVisibility(View.GONE);
		// All four arrows start hidden; only directions named in the new JSON become visible again
		// in showArrows.
		downArrow.setVisibility(View.GONE);
		arrowLeft.setVisibility(View.GONE);
		arrowRight.setVisibility(View.GONE);
		if (reflectArrows != null && reflectArrows.size() > 0) {
			reflectArrows.clear();
		}

		// A fresh map for every parse, so no link from the previous page survives.
		arrowLinks = new HashMap<String, String>();
		List<String> directions = new ArrayList<String>();

		if (directions != null && directions.size() > 0) {
			directions.clear();
		}

		// Each "arrow" entry supplies a direction in points and a target node id in linktoid.
		reflectArrows = jsonInfo.getReflect(json).get("arrow");
		for (NewCarHBReflectArrow nra : reflectArrows) {
			String direction = nra.points;
			// A repeated direction keeps its last linktoid, while the list holds it twice, which
			// showArrows handles without harm.
			arrowLinks.put(direction, nra.linktoid);
			directions.add(direction);
		}
		showArrows(directions);
	}
	
	public void refreshList() {
		RefreshTimeUtils.saveRefreshTime(context, "NewCarHBFragment");
		// Ends both the pull-refresh and the load-more states once the time is saved.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}
	
	@Override
	public void onRefresh() {}

	/**
	 * Reloads the current thing or course and its comments; mode 2 does
	 * nothing.
	 */
	@Override
	public void onLoadMore() {
		xListView.setRefreshTime(ToastUtil.getRefreshTime(context, "NewCarHBFragment"));
		
			if (loadMode == 0) {
				loadThing(currentId);
				loadComments(uid, currentId, loadMode);
			} else if (loadMode == 1) {
				loadCourse(currentId);
				loadComments(uid, currentId, loadMode);
			}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: every helper below needs context, screenWidth must exist before initViews
		// sizes views, and currentId is taken from the static selectType.
		rootView = inflater.inflate(R.layout.fragment_newcarhb, container, false);
		
		context = getActivity();
		
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtils.getDisplayOptions();
		
		userInfo = new GetUserInfo(context);
		carDataManager = new UserInfoService(getActivity());
		jsonInfo = new JsonInfo(getActivity());
		screenWidth = ToastUtil.getScreenWidth(context);
		currentId = selectType;
		loadUserInfo();
		initViews();
		initGestures();
		
		
		return rootView;
	}

	public List<NewCarBackInfo> backStack = new ArrayList<NewCarBackInfo>();
	private boolean flagUnused = false;
	/** 返回上一个页面 */
	public void goBack() {
		// The top entry is the page on screen. With [A, B, C], C is dropped and B's data and type
		// are replayed; with only [A], A is dropped, finalIndex is -1 and nothing is shown.
		if (backStack.size() > 0) {
			backStack.remove(backStack.size() - 1);
			int finalIndex = backStack.size() - 1;
			if (finalIndex >= 0) {
				NewCarBackInfo info = backStack.get(finalIndex);
				json = info.newCarData;
				uiHandler.sendEmptyMessage(info.type);
			}

		}
	}

	/**
	 * After a tab switch: shows the start page of the section the select type now names, the cached
	 * one if there is one, else loaded anew.
	 */
	public void refreshContent() {
		// prefs is assigned only in onActivityCreated during creation, so this must not run before
		// that.
		json = prefs.getString("json", "");
		if (TextUtils.isEmpty(json)) {
			loadPage(0);
		} else {
			uiHandler.sendEmptyMessage(0);
		}
	}

	/** Drops the helpers and the page data, as onDestroy does. */
	public void releaseResources() {
		jsonInfo = null;
		userInfo = null;
		carHBData = null;
		carDataManager = null;
		thingsAdapter = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super so onActivityCreated(...) and onStart() can tell a freshly created fragment from a resume.
		restoring = true;
		super.onCreate(savedInstanceState);
	}

	/** 箭头花花的点击加载 */
	public void onArrowClick(ImageView arrow, String direction) {
		// parseArrows makes an arrow visible only when its direction is a key in arrowLinks, so a
		// visible arrow always has a link; that link must be a decimal node id for parseInt.
		if (arrow.getVisibility() == View.VISIBLE && arrowLinks != null) {
			// 是显示的，就响应点击
			loadPage(Integer.parseInt(arrowLinks.get(direction)));
		} else {
			return; // 如果不是显示，则不响应
		}
	}
	
	public void loadImage(String imageUrl) {
		// A null or empty URL hides the image instead of loading anything.
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.displayImage(imageUrl, infoImage, imageOptions, new NewCarImageLoadingListener(this));
		} else {
			infoImage.setVisibility(View.GONE);
		}
	}
	public void showWebView(String json) {
		
		
		NewView nv = new NewView(context,json);
		Canvas c = nv.getmCanvas();
		if (c != null) {
			nv.drawCanvas(c);
		}
		// The NewView gets this fragment's NewCarViewHandler.
		nv.setmHandler(handler);
		// As in the child fragments, the old view goes before the new one is added.
		contentLayout.removeAllViews();
		contentLayout.addView(nv);
		
		nv.setJson("");
	}
	/** 根据向量 show箭头 */
	public void showArrows(List<String> directions) {
		for (String direction : directions) {
			// Exact, case-sensitive matches; any other direction string is ignored and its arrow
			// stays hidden.
			if (direction.equals("up")) {
				upArrow.setVisibility(View.VISIBLE);
			}
			if (direction.equals("down")) {
				downArrow.setVisibility(View.VISIBLE);
			}
			if (direction.equals("left")) {
				arrowLeft.setVisibility(View.VISIBLE);
			}
			if (direction.equals("right")) {
				arrowRight.setVisibility(View.VISIBLE);
			}

		}
	}


	protected Handler handler = new NewCarViewHandler(this);
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only a fresh creation arrives with restoring set, and prefs is assigned only on this
		// path. An empty cache loads page 0; otherwise the cached page becomes the base entry of
		// backStack with type 0 and is shown at once.
		if (restoring) {
			prefs = context.getSharedPreferences("first", context.MODE_PRIVATE);
			json = prefs.getString("json", "");
			if (TextUtils.isEmpty(json)) { // 第一次打开，或者是字符串被清除
				loadPage(0); // 加载首页
			} else { // 加载当前页
				NewCarBackInfo bi = new NewCarBackInfo(0, json, null);
				backStack.add(bi);
				uiHandler.sendEmptyMessage(0);
			}

		}
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		// Each arrow passes its own view, so that view's visibility decides whether the click does
		// anything.
		switch (v.getId()) {
			case R.id.iv_newcar_left:
				onArrowClick(arrowLeft, "left");
				break;
			case R.id.iv_newcar_right:
				onArrowClick(arrowRight, "right");
				break;
			case R.id.iv_newcar_up:
				onArrowClick(upArrow, "up");
				break;
			case R.id.iv_newcar_down:
				onArrowClick(downArrow, "down");
				break;
			default:
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without an adapter, type stays 0 and currentId is unchanged, so the current id reloads
		// as a plain page. Example: an item of type 2 with id "15" sets loadMode 1, then loads
		// course 15 and its comments in mode 1.
		int type = 0;
		if (listAdapter != null) {
			type = listAdapter.getType(position);
			NewCarHBChildnodes childnode = listAdapter.getItem(position);
			if (childnode != null) {
				// Node ids must be decimal strings; parseInt throws NumberFormatException
				// otherwise.
				currentId = Integer.parseInt(childnode.id);
			}
		}
		switch (type) {
			case 0:
				loadMode = 2;
				loadPage(currentId);
				break;
			case 1:
				loadMode = 0;
				loadThing(currentId);
				loadComments(uid, currentId, loadMode);
				break;
			case 2:
				loadMode = 1;
				loadCourse(currentId);
				loadComments(uid, currentId, loadMode);
				break;
		}
		// Cleared so the next onStart() reads the page from preferences instead of reusing this one.
		if (!TextUtils.isEmpty(json)) {
			json = "";
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The detector's result decides whether contentLayout consumes the event.
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	public void onStart() {
		super.onStart();
		// The first onStart() after creation skips the reload because onActivityCreated(...) already started it; later
		// resumes replay the saved page, which needs prefs to have been set during that creation.
		if (restoring) {
			restoring = false;
		} else {
			if (!TextUtils.isEmpty(json)) {
				json = "";
			}
			// The stored page replaces json right away, and message 0 then shows it.
			json = prefs.getString("json", "");
			uiHandler.sendEmptyMessage(0);
		}
		// 用来加载新车评论数据的，通过判断是否刚刚评论过
		if (thingsAdapter != null) {
			if (thingsAdapter.isComment()) {
				if (loadMode == 0) {
					loadThing(currentId);
					loadComments(uid, currentId, loadMode);
				} else if (loadMode == 1) {
					loadCourse(currentId);
					loadComments(uid, currentId, loadMode);
				}
			}
			thingsAdapter.setComment(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		jsonInfo = null;
		userInfo = null;
		carHBData = null;
		carDataManager = null;
		thingsAdapter = null;

		// Drops the same references as releaseResources; System.gc() only requests a collection.
		System.gc();
	}
}
