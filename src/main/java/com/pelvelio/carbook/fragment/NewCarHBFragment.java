package com.pelvelio.carbook.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.NewCarLVAdapter;
import com.pelvelio.carbook.adapter.NewCarThingsOrCoursesAdapter;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.NewCarBackInfo;
import com.pelvelio.carbook.model.NewCarHB30006Data;
import com.pelvelio.carbook.model.NewCarHBAllCommentInfo;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.model.NewCarHBData;
import com.pelvelio.carbook.model.NewCarHBReflectArrow;
import com.pelvelio.carbook.model.NewCarHBThingsInfo;
import com.pelvelio.carbook.service.JsonInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.util.GestureHelper;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.utils.LocalDataUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.view.MyImageView;
import com.pelvelio.carbook.view.NewView;
import com.pelvelio.carbook.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NewCarHBFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener, View.OnTouchListener, View.OnClickListener {

	private static final String TYPE = "selectType";
	private static final String TAG = "NewCarHBFragment";
	// 参数：menuType  1：载车版   2：货版
	// 参数：nid节点id ，nid为0时为开始，其余跳到nid
	// 调出界面
	private static int selectType = 1;
	// 二级列表
	private static final int CHILD = 0;
	private static final int THINGS = 1;
	private static final int COURSES = 2;

	private Context context;
	private View view;
	private MyImageView ivBigPicture;
	private ListView lvChild;
	private UserInfoService service;
	private NewCarLVAdapter childAdapter;
	// 二级列表控件
	private XListView xListView;
	private ImageLoader mLoad;
	private DisplayImageOptions mOption;
	private NewCarHBData data;
	private JsonInfo jsonInfo;
	private RelativeLayout rl_bigImage;
	private List<NewCarHBReflectArrow> arrowList;
	private int nid = 1;
	// 本实例的菜单类型
	private int menuType;
	private ImageView ivUp, ivDown, ivLeft, ivRight;
	// 手势处理类
	private GestureDetector mGestureDetector;
	private GetUserInfo getUserInfo;
	private String uid, mid;
	private int screenWidth;
	// 判断三级列表显示,0为热度,1为课程,默认值为2显示类型列表
	private int isThingsOrCourses = 2;
	private RelativeLayout rl_child;
	private NewCarThingsOrCoursesAdapter thingsOrCoursesAdapter;
	public String newCarData = "";
	private SharedPreferences sp;
	private HashMap<String, String> arrowMap;
	private String commentJson = "";
	// 是否能加载更多
	private boolean isMore = false;
	// 是否首次创建
	private boolean isFirst = false;
	private boolean isGogo = false;

	public static int getSelectType() {
		return selectType;
	}

	// 调出界面
	public static void setSelectType(int selectType) {
		NewCarHBFragment.selectType = selectType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isFirst = true;
		super.onCreate(savedInstanceState);
		menuType = getArguments().getInt(TYPE);
	}

	public static NewCarHBFragment newInstance(int s) {
		NewCarHBFragment mNewCarHBFragment = new NewCarHBFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, s);
		mNewCarHBFragment.setArguments(bundle);
		// selectType is static, so the last created instance sets it; each instance keeps its own
		// menu type from the arguments.
		selectType = s;
		return mNewCarHBFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newcarhb, container, false);
		context = getActivity();
		mLoad = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getImageOptions();
		getUserInfo = new GetUserInfo(context);
		service = new UserInfoService(getActivity());
		jsonInfo = new JsonInfo(getActivity());
		screenWidth = MUtils.getScreenWidth(context);
		// The start node follows the menu type, so menu type 1 or 2 also picks the first node id.
		nid = menuType;
		getUseInfoData();
		initView();
		getGesture();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// On first creation a cached response is shown without a request; only an empty cache
		// triggers a load of node 0.
		if (isFirst) {
			sp = context.getSharedPreferences("first", Context.MODE_PRIVATE);
			newCarData = sp.getString("json", "");
			if (TextUtils.isEmpty(newCarData)) {
				getData(0);
			} else {
				// The cached response becomes the bottom of the back stack, so back() can return
				// to it.
				backList.add(new NewCarBackInfo(CHILD, newCarData, null));
				mHandler.sendEmptyMessage(CHILD);
			}
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// On later starts the cached response is reloaded and redrawn, replacing whatever page was
		// shown.
		if (isFirst) {
			isFirst = false;
		} else {
			if (!TextUtils.isEmpty(newCarData)) {
				newCarData = "";
			}
			newCarData = sp.getString("json", "");
			mHandler.sendEmptyMessage(CHILD);
		}
		// When the adapter reports a new comment, the current things or courses page and its
		// comments are fetched again.
		if (thingsOrCoursesAdapter != null) {
			if (thingsOrCoursesAdapter.isComment()) {
				if (isThingsOrCourses == 0) {
					getThingsData(nid);
					getAllComment(uid, nid, isThingsOrCourses);
				} else if (isThingsOrCourses == 1) {
					getCoursesData(nid);
					getAllComment(uid, nid, isThingsOrCourses);
				}
			}
			// The flag is cleared either way so one comment triggers only one reload.
			thingsOrCoursesAdapter.setComment(false);
		}

	}

	// 返回栈
	public List<NewCarBackInfo> backList = new CopyOnWriteArrayList<NewCarBackInfo>();

	public void back() {
		// back() drops the current page and re-shows the one below it; with one entry left the
		// stack empties and nothing is redrawn.
		synchronized (backList) {
			if (backList.size() > 0) {
				backList.remove(backList.size() - 1);
				int location = backList.size() - 1;
				if (location >= 0) {
					NewCarBackInfo newCarBackInfo = backList.get(location);
					newCarData = newCarBackInfo.newCarData;
					// The page's list type comes back with it, and a things or courses page sets nid to
					// its own id when drawn, so a refresh or a comment reloads this page.
					isThingsOrCourses = newCarBackInfo.type == THINGS ? 0 : newCarBackInfo.type == COURSES ? 1 : 2;
					// The stored type picks the handler branch, so THINGS and COURSES pages are
					// rebuilt with their own parsers.
					mHandler.sendEmptyMessage(newCarBackInfo.type);
				}
			}
		}
	}

	public void getUseInfoData() {
		// uid is kept unset when no user id is stored; requests then go out with a null uid.
		if (getUserInfo != null && !TextUtils.isEmpty(getUserInfo.getUid())) {
			uid = getUserInfo.getUid();
		}
		if (!TextUtils.isEmpty(getUserInfo.getMid())) {
			mid = getUserInfo.getMid();
		}
	}

	// 手势滑动图片
	public void getGesture() {
		mGestureDetector = new GestureHelper(getActivity(),
				new GestureHelper.OnGestureResult() {

					@Override
					public void onGestureResult(int direction) {
						// Direction codes 0 to 3 are mapped to down, up, right and left as
						// GestureHelper reports them.
						switch (direction) {
						case 0:
							gotoChild(ivDown, "down");
							break;
						case 1:
							gotoChild(ivUp, "up");
							break;
						case 2:
							gotoChild(ivRight, "right");
							break;
						case 3:
							gotoChild(ivLeft, "left");
							break;
						default:
							break;
						}
					}

				}).Buile();
	}

	// 方向键
	public void gotoChild(ImageView iv, String direction) {
		// Only a visible arrow can be followed, so swipes in a direction without a link do
		// nothing.
		if (iv.getVisibility() == View.VISIBLE) {
			if (arrowMap != null) {
				String linktoid = arrowMap.get(direction);
				// linktoid comes from the arrow data; a non-numeric value makes parseInt throw.
				getData(Integer.parseInt(linktoid));

			}

		}
	}

	private void initView() {
		// 父布局
		rl_child = (RelativeLayout) view.findViewById(R.id.rl_fragment_newcar);
		// type 或course 的图片
		rl_bigImage = (RelativeLayout) view
				.findViewById(R.id.rl_fragment_newcar_2);
		ViewGroup.LayoutParams params = rl_bigImage.getLayoutParams();
		params.width = screenWidth;
		// The picture area keeps a 32:23 ratio to the screen width, e.g. 720 px wide gives 517 px
		// high after integer division.
		params.height = (screenWidth * 23) / 32;
		ivBigPicture = (MyImageView) view.findViewById(R.id.iv_newcarhb_info);
		// 手势选择
		rl_bigImage.setOnTouchListener(this);
		rl_bigImage.setLongClickable(true);
		// type 或course 的图片
		ViewGroup.LayoutParams ivparams = ivBigPicture.getLayoutParams();
		ivparams.width = screenWidth;
		ivparams.height = (screenWidth * 23) / 32;
		// 二级列表
		lvChild = (ListView) view.findViewById(R.id.lv_newcar);
		// 二级列表子项目 xlistview隐藏列表
		xListView = (XListView) view
				.findViewById(R.id.xlistview_newcar_fragment_things_courses);
		ivUp = (ImageView) view.findViewById(R.id.iv_newcar_up);
		ivDown = (ImageView) view.findViewById(R.id.iv_newcar_down);
		ivLeft = (ImageView) view.findViewById(R.id.iv_newcar_left);
		ivRight = (ImageView) view.findViewById(R.id.iv_newcar_right);
		ivUp.setOnClickListener(this);
		ivDown.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		lvChild.setOnItemClickListener(this);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(isMore);
		xListView.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
	}

	protected Handler nHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!getActivity().isFinishing()) {
				Object obj = msg.obj;
				if (obj != null) {
					// NewView sends an int pair: the node id and a flag, where 0 means another
					// node page and anything else a things page.
					int[] num = (int[]) obj;
					nid = num[0];
					int isPoly = num[1];
					if (isPoly == 0) {
						isThingsOrCourses = 2;
						getData(nid);
					} else {
						isThingsOrCourses = 0;
						getThingsData(nid);
						getAllComment(uid, nid, isThingsOrCourses);
					}
					// The old overlay is removed so a new one from the next CHILD draw does not
					// stack on it.
					rl_bigImage.removeAllViews();
				}
			}

		}

	};

	// 添加图层
	public void mAddView(String json) {
		NewView v = new NewView(context, json);
		Canvas c = v.getmCanvas();
		if (c != null) {
			v.clear(c);
		}
		v.setmHandler(nHandler);
		rl_bigImage.addView(v);
		// The json is cleared after the view is added.
		v.setJson("");
	}

	// 方向箭头
	public void getArrowList(String newCarData) {
		// 先把箭头全部隐藏
		ivUp.setVisibility(View.GONE);
		ivDown.setVisibility(View.GONE);
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		if (arrowList != null && arrowList.size() > 0) {
			arrowList.clear();
		}
		arrowMap = new HashMap<String, String>();
		List<String> points = new ArrayList<String>();
		if (points != null && points.size() > 0) {
			points.clear();
		}
		arrowList = (List<NewCarHBReflectArrow>) jsonInfo.getReflect(newCarData)
				.get("arrow");
		for (NewCarHBReflectArrow arrow : arrowList) {
			String type = arrow.points;
			// A repeated direction keeps only the last linktoid for it.
			arrowMap.put(type, arrow.linktoid);
			points.add(type);
		}

		initArrow(points);

	}

	// 显示箭头并进行下一步跳转
	public void initArrow(List<String> points) {
		for (String string : points) {
			if (string.equals("up")) {
				ivUp.setVisibility(View.VISIBLE);
			}
			if (string.equals("down")) {
				ivDown.setVisibility(View.VISIBLE);
			}
			if (string.equals("left")) {
				ivLeft.setVisibility(View.VISIBLE);
			}
			if (string.equals("right")) {
				ivRight.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int childType = 0;
		// Without an adapter childType stays 0, so the click reloads the current nid as a node
		// page.
		if (childAdapter != null) {
			childType = childAdapter.getType(position);
			NewCarHBChildnodes info = childAdapter.getItem(position);
			if (info != null) {
				nid = Integer.parseInt(info.id);
			}
		}
		// Clearing newCarData before the requests start lets the next response be told apart from
		// the old one, and never clears a response that came back first.
		if (!TextUtils.isEmpty(newCarData)) {
			newCarData = "";
		}
		switch (childType) {
		case CHILD:
			isThingsOrCourses = 2;
			getData(nid);
			break;

		case THINGS:
			isThingsOrCourses = 0;
			getThingsData(nid);
			getAllComment(uid, nid, isThingsOrCourses);
			break;
		case COURSES:
			isThingsOrCourses = 1;
			getCoursesData(nid);
			getAllComment(uid, nid, isThingsOrCourses);
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHILD:
				rl_child.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);

				MUtils.dismissProgressDialog();
				// An empty response leaves the previous list and picture as they were.
				if (!TextUtils.isEmpty(newCarData)) {
					if (jsonInfo == null) {
						jsonInfo = new JsonInfo();
					}
					data = jsonInfo.getChildJson(newCarData, menuType);
					if (data != null) {
						if (!TextUtils.isEmpty(data.img)) {
							String imgUrl = data.img;
							showBigPicture(imgUrl);
						}
						childAdapter = new NewCarLVAdapter(context, data);
						lvChild.setAdapter(childAdapter);
					}
					String reflect = "";
					try {
						// data 只有一项时直接取，否则按 menuType 取对应分支
						JSONObject obj = new JSONObject(newCarData);
						JSONArray array = obj.getJSONArray("data");
						int arrayLength = array.length();
						if (arrayLength == 1) {
							reflect = array.getJSONObject(0)
									.getJSONArray("reflect").toString();
						} else if (arrayLength > 0 && arrayLength <=3) {
							// With two or three entries, menuType picks the entry by 1-based
							// index, e.g. menuType 2 reads data[1]; an empty array leaves
							// reflect empty, so no layer or arrows are drawn.
							reflect = array.getJSONObject(menuType - 1)
									.getJSONArray("reflect").toString();
						} 

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The old node's layer goes before the new node is drawn.
					rl_bigImage.removeAllViews();
					if (!TextUtils.isEmpty(reflect)) {
						mAddView(reflect);
						getArrowList(reflect);
					}
				}
				break;
			case THINGS:
				xListView.setVisibility(View.VISIBLE);
				rl_child.setVisibility(View.GONE);
				List<NewCarHBAllCommentInfo> commentThingsList = null;
				NewCarHBThingsInfo thingInfo = null;
				if (jsonInfo == null) {
					jsonInfo = new JsonInfo();
				}
				if (!TextUtils.isEmpty(commentJson)) {
					commentThingsList = jsonInfo
							.getAllCommentJson(commentJson);
				}
				if (!TextUtils.isEmpty(newCarData)) {
					thingInfo = jsonInfo.getThingsJson(newCarData);
				}
				if (thingInfo != null) {
					nid = Integer.parseInt(thingInfo.id);
					// isMore is never set true here, so a new adapter always replaces the old
					// list.
					if (isMore) {
						if (thingsOrCoursesAdapter != null) {
							thingsOrCoursesAdapter.addThings(thingInfo);
						}
					} else {
						thingsOrCoursesAdapter = new NewCarThingsOrCoursesAdapter(
								context, thingInfo, commentThingsList, 0);
						xListView.setAdapter(thingsOrCoursesAdapter);
					}
					xListView.setPullLoadEnable(isMore);
				}
				MUtils.dismissProgressDialog();
				stopLoad();
				break;
			case COURSES:
				rl_child.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
				List<NewCarHBAllCommentInfo> commentCoursesList = null;
				NewCarHB30006Data coursesInfo = null;
				if (jsonInfo == null) {
					jsonInfo = new JsonInfo();
				}
				if (!TextUtils.isEmpty(commentJson)) {
					commentCoursesList = jsonInfo
							.getAllCommentJson(commentJson);
				}
				if (!TextUtils.isEmpty(newCarData)) {
					coursesInfo = jsonInfo.getCoursesJson(newCarData);
				}

				if (coursesInfo != null) {
					if (!TextUtils.isEmpty(coursesInfo.id)) {
						nid = Integer.parseInt(coursesInfo.id);
					}
					if (!isMore) {
						thingsOrCoursesAdapter = new NewCarThingsOrCoursesAdapter(
								context, coursesInfo, commentCoursesList,
								1);
						xListView.setAdapter(thingsOrCoursesAdapter);
					}
					xListView.setPullLoadEnable(isMore);
				}
				MUtils.dismissProgressDialog();
				stopLoad();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_newcar_left:
			gotoChild(ivLeft, "left");
			break;
		case R.id.iv_newcar_right:
			gotoChild(ivRight, "right");
			break;
		case R.id.iv_newcar_up:
			gotoChild(ivUp, "up");
			break;
		case R.id.iv_newcar_down:
			gotoChild(ivDown, "down");
			break;
		default:
			break;
		}
	}

	public void showBigPicture(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl)) {
			mLoad.displayImage(imgUrl, ivBigPicture, mOption, new MyListener());

		} else {
			ivBigPicture.setVisibility(View.GONE);
		}
	}

	class MyListener implements ImageLoadingListener {

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingStarted(String arg0, View view) {

		}
	}

	private void getData(final int nid) {
		if (HttpUtil.isNetworkAvailable(context)) {

			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {

				@Override
				public void run() {
					if (service == null) {
						service = new UserInfoService();
					}
					if (!TextUtils.isEmpty(newCarData)) {
						newCarData = "";
					}
					boolean isExits = false;
					// newCarData is written from the worker thread and read by mHandler on the
					// main thread; the message sent afterwards is what makes the new value get
					// drawn.
					newCarData = service.newCarData(uid, mid, nid + "");
					// The check and the push run as one step against back() and the other loads.
					synchronized (backList) {
						if (!TextUtils.isEmpty(newCarData)) {
							for (NewCarBackInfo info : backList) {
								// isExits turns true when a stored entry equals the new response, so
								// only a page not yet on the stack is pushed, the first one included.
								if (info.newCarData.equals(newCarData)) {
									isExits = true;
								}
							}
						}
						if (!isExits && !TextUtils.isEmpty(newCarData)) {
							backList.add(new NewCarBackInfo(CHILD, newCarData,
									null));
						}
					}
					// CHILD is sent even when the request returned nothing; the handler then skips
					// drawing because newCarData is empty.
					mHandler.sendEmptyMessage(CHILD);
				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}
	}

	// 显示热度列表
	public void getThingsData(final int id) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					if (service == null) {
						service = new UserInfoService();
					}
					boolean isExits = false;
					newCarData = service.getThings(uid, id + "");
					// The check and the push run as one step against back() and the other loads.
					synchronized (backList) {
						if (!TextUtils.isEmpty(newCarData)) {
							for (NewCarBackInfo info : backList) {
								if (info.newCarData.equals(newCarData)) {
									isExits = true;
								}
							}
						}
						if (!isExits && !TextUtils.isEmpty(newCarData)) {
							backList.add(new NewCarBackInfo(THINGS, newCarData,
									null));
						}
					}
					mHandler.sendEmptyMessage(THINGS);

				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}

	}

	// 显示课程列表
	public void getCoursesData(final int id) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					if (service == null) {
						service = new UserInfoService();
					}
					boolean isExits = false;
					newCarData = service.getCourses(uid, id + "");
					// The check and the push run as one step against back() and the other loads.
					synchronized (backList) {
						if (!TextUtils.isEmpty(newCarData)) {
							for (NewCarBackInfo info : backList) {
								if (info.newCarData.equals(newCarData)) {
									isExits = true;
									Log.i("aaa", "getCoursesData   ");
								}
							}
						}
						if (!isExits && !TextUtils.isEmpty(newCarData)) {
							backList.add(new NewCarBackInfo(COURSES, newCarData,
									null));
						}
					}
					Log.i("aaa", "getCoursesData    " + backList.size());

					mHandler.sendEmptyMessage(COURSES);

				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}

	}

	// 获取所有评论
	public void getAllComment(final String uid, final int id,
			final int isThingsOrCourses) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					if (service == null) {
						service = new UserInfoService();
					}
					if (isThingsOrCourses == 0) {
						commentJson = service.getThingsAllComment(uid, id);
						// This redraws the THINGS list a second time once comments arrive, since
						// getThingsData and this call run in parallel and either may finish first.
						mHandler.sendEmptyMessage(THINGS);
					} else if (isThingsOrCourses == 1) {
						commentJson = service.getCoursesAllComment(uid, id);
						mHandler.sendEmptyMessage(COURSES);
					}

				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}

	}

	@Override
	public void onRefresh() {
		Log.i("aaa", "++++++++++++++++++++++++++++++++++++++");
		xListView.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
		// Pull to refresh only reloads when a things or courses list is shown.
		if (isThingsOrCourses == 0) {
			getThingsData(nid);
			getAllComment(uid, nid, isThingsOrCourses);
		} else if (isThingsOrCourses == 1) {
			getCoursesData(nid);
			getAllComment(uid, nid, isThingsOrCourses);
		}
	}

	@Override
	public void onLoadMore() {
	}

	public void stopLoad() {
		// The save time is stored under TAG so the next refresh header shows how long ago it was.
		LocalDataUtil.saveTime(context, TAG);
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 界面销毁时对象置为空
		jsonInfo = null;
		getUserInfo = null;
		data = null;
		service = null;
		thingsOrCoursesAdapter = null;
		System.gc();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the picture go only to the gesture detector, which needs the long-clickable
		// flag set in initView to see whole swipes.
		return mGestureDetector.onTouchEvent(event);
	}

}
