/*
 * Builds the home screen: a pull-to-zoom list whose header holds a pager of three slider images
 * and whose rows show common functions, common faults and a third guide item. onCreateView wires
 * the header and list, then sends request 90003; the callback posts the raw response to the
 * handler, which parses it on the handler's thread. Parsing refills the function and fault lists
 * that the click callbacks read, rebuilds the image pager and then sends a paged 20018 request. A
 * car info bar slides in and hides again after five seconds. Location updates started in onCreate
 * feed the nearby search, and onDestroy stops them along with the auto-scroll timer.
 */
package com.pelvelio.carbook.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.poi.BaiduMapPoiSearch;
import com.baidu.mapapi.utils.poi.PoiParaOption;
import com.google.gson.Gson;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.DetailsActivity;
import com.pelvelio.carbook.activity.MainAvtivityVerTwo;
import com.pelvelio.carbook.system_messages.activity.NewCommendActivity;
import com.pelvelio.carbook.activity.SearchActivity;
import com.pelvelio.carbook.activity.SelectorCarActivity;
import com.pelvelio.carbook.adapter.AdapterForHomepage;
import com.pelvelio.carbook.adapter.UseCarGuideList_GridAdapter;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.model.Action90003Reponse;
import com.pelvelio.carbook.model.Action90003Slider;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.HomeFunctionInfo;
import com.pelvelio.carbook.model.HomePageInfo;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.util.callback.ItemCallback;
import com.pelvelio.carbook.view.PullToZoomListViewEx;
import com.pelvelio.carbook.view.PullToZoomListenerTopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the page listener for the slider pager and as the list's top listener, so the list can
 * call onTop; clicks on the car bar, top button and header icons all reach onClick.
 */
public class HomePageFragment extends BaseFragment implements OnPageChangeListener, PullToZoomListenerTopView {

	/**
	 * 首页fragment
	 */

	private View rootView;
	LayoutInflater inflater;

	private ImageView searchIcon;
	private ImageView messageIcon;

	private boolean firstLaunch = false;

	MainAvtivityVerTwo mainActivity;

	RelativeLayout carMessageLayout;
	private ImageView carImage; // 爱车信息小图
	private TextView carName; // 爱车名字

	ImageLoader imageLoader; // 图片加载
	DisplayImageOptions displayOptions;//   图片加载参数
	DisplayImageOptions carIconOptions; // 爱车图标的加载参数

	private PullToZoomListViewEx listView; // 首页listview
	AdapterForHomepage<HomePageInfo> homeAdapter; // 首页adapter
	UseCarGuideList_GridAdapter guideAdapter;
	/**
	 * Backing list of homeAdapter; it is cleared and refilled in place, never replaced, so
	 * notifyDataSetChanged shows the new rows.
	 */
	List<HomePageInfo> homePageItems = new ArrayList<HomePageInfo>(); // 首页项目列表
	private View headerView;

	View topButton; // 返回顶部按钮
	private ImageView liangdianImage;

	int currentPage = 0;
	private Gson gson = new Gson();

	private int carMessageHeight; // 爱车信息栏高度
	private TranslateAnimation slideInAnimation; // 爱车信息栏出现动画
	TranslateAnimation slideOutAnimation; // 爱车信息栏隐藏动画

	/**
	 * Bound to the looper of the thread that constructs the fragment; it receives HTTP results,
	 * auto-scroll steps and the delayed hide of the car bar.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Every message sent here carries the raw JSON string of request 90003 in obj.
			String jsonDataString = (String) msg.obj;
			parseHomeData(jsonDataString);
			hideLoading();
		}
	};

	/**
	 * Supplies uid and mid for both requests, plus the car fields shown in the info bar.
	 */
	public GetUserInfo userInfo2;
	/**
	 * Incremented before each 20018 request, so the first request sends page 1; refresh resets it
	 * to 0.
	 */
	private int pageNumber = 0;

	boolean hasMore = true;
	float scrollOffsetX;
	float scrollOffsetY;
	float scrollDistance;

	/**
	 * zoomViews backs ZoomImagePagerAdapter, and pageCount mirrors its size as last set by
	 * parseHomeData.
	 */
	ViewPager zoomPager;
	int pageCount;
	List<ImageView> zoomViews = new ArrayList<>();

	/**
	 * Written by the location listener; both stay 0.0 until the first fix arrives.
	 */
	double latitude;

	double longitude;

	private LocationClient locationClient;

	List<UseCar20002Data> carList = new ArrayList<>();
	List<UseCar20002Data> secondCarList = new ArrayList<>();

	/**
	 * The click callbacks capture these exact list instances, so parseHomeData refills them in
	 * place to keep click indexes pointing at current data.
	 */
	private List<HomeFunctionInfo> commonFunctions = new ArrayList<>();
	private List<HomeFunctionInfo> faultFunctions = new ArrayList<>();
	/**
	 * Advances the slider every 3 s. It is cancelled on touch down, recreated on touch up and in
	 * initHeaderAndList, and cancelled in onDestroy.
	 */
	private Timer autoScrollTimer;

	/**
	 * The returned callback resolves the clicked index against the captured list at click time; an
	 * index past its end throws IndexOutOfBoundsException.
	 */
	private ItemCallback createCommonCallback(final List<HomeFunctionInfo> functions) {

		return new ItemCallback() {

			@Override
			public void gotItem(int index) {

				HomeFunctionInfo info = functions.get(index);
				// 点击具体的功能，打开相应的功能展示页
				openFunctionDetail(info);
			}
		};
	}

	/**
	 * Order matters: inflater and rootView must be set before initHeaderAndList uses them, and
	 * initHeaderAndList must run before showCarMessage, which needs the car bar and its
	 * animations.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.inflater = inflater;
		userInfo2 = new GetUserInfo(getActivity());

		rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtils.getDisplayOptions();
		carIconOptions = ImageOptionsUtils.getDisplayOptions();
		// The host activity must be MainAvtivityVerTwo, or this cast throws ClassCastException.
		mainActivity = (MainAvtivityVerTwo) getActivity();

		// The handler hides this after the home response has been parsed.
		showLoading();

		initHeaderAndList();
		requestHomeFunctions();
		showCarMessage();

		if (firstLaunch) {
			firstLaunch = false;
		}

		return rootView;
	}

	/**
	 * Chooses between the cid and the tid. For example, cid "12" opens type 2 with url
	 * CID_DETAIL_URL()+"12", while an empty cid or "0" with tid "7" opens type 1 with url
	 * TID_DETAIL_URL()+"7".
	 */
	private void openFunctionDetail(HomeFunctionInfo info) {

		String functionId = info.getCid();
		String functionUrl = ApiUrls.CID_DETAIL_URL() + functionId;
		// DetailsActivity receives this as "type": 2 when the id is a cid, 1 when it is a tid.
		int id_is_cid = 2;

		// cid 为0 则使用tid
		if (TextUtils.isEmpty(functionId) || functionId.equals("0")) {
			functionId = info.getTid();
			functionUrl = ApiUrls.TID_DETAIL_URL() + functionId;
			id_is_cid = 1;
		}

		Intent intent = new Intent(getActivity(), DetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", id_is_cid);
		bundle.putString("id", functionId);
		bundle.putString("url", functionUrl);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Expects the response to hold funcs, faults and info, with jsc, wg and light images;
	 * malformed JSON makes gson throw before any state changes.
	 */
	private void parseHomeData(String jsonDataString) {

		Action90003Reponse gsonInfo = gson.fromJson(jsonDataString, Action90003Reponse.class);
		// 常用功能和常见故障数据
		commonFunctions.clear();
		faultFunctions.clear();
		commonFunctions.addAll(gsonInfo.getFuncs());
		faultFunctions.addAll(gsonInfo.getFaults());

		// The rows are rebuilt so that after every parse the list holds exactly three items, at
		// positions 0, 1 and 2.
		if (homePageItems.size() > 0) {
			homePageItems.clear();
		}

		// 首页第(常用功能)项项目
		HomePageInfo commonFunction = new HomePageInfo();
		commonFunction.setListCommonFunction(commonFunctions);
		commonFunction.setFunctionname("常用功能");
		homePageItems.add(commonFunction);

		// 首页第(常见故障)项项目
		HomePageInfo commonfault = new HomePageInfo();
		commonfault.setListFault(faultFunctions);
		commonfault.setFunctionname("常见故障");
		homePageItems.add(commonfault);

		// 首页第三项项目
		HomePageInfo homeCarGuide = new HomePageInfo();
		homePageItems.add(homeCarGuide);
		homeAdapter.notifyDataSetChanged();

		// The order is fixed as jsc, wg, light, so the light image is page 2, the page
		// onPageSelected ties to liangdianImage.
		List<String> imageUrls = new ArrayList<String>();
		Action90003Slider info = gsonInfo.getInfo();
		String img1 = info.getJsc().getImg();
		String img2 = info.getWg().getImg();
		String img3 = info.getLight().getImg();

		imageUrls.add(img1);
		imageUrls.add(img2);
		imageUrls.add(img3);

		zoomViews.clear();
		for (int i = 0; i < imageUrls.size(); i++) {
			// Inflated without a parent because the pager adapter adds it to the pager later.
			ImageView imageView = (ImageView) inflater.inflate(R.layout.list_head_zoom_view, null);

			imageLoader.displayImage(imageUrls.get(i), imageView, displayOptions);

			zoomViews.add(imageView);
		}

		// This runs after initHeaderAndList has already checked pageCount, so on the first
		// creation no timer starts until the first touch release on the pager; on refresh the
		// earlier count of 3 lets the timer start at once.
		pageCount = zoomViews.size();
		// A new adapter is set on every parse, so the pager drops its old pages and starts again
		// at page 0.
		zoomPager.setAdapter(new ZoomImagePagerAdapter());
		zoomPager.setCurrentItem(0);

		// Sent only after the home data has been parsed.
		loadNextPage();
	}

	/**
	 * Same pattern as createCommonCallback, but over the fault list.
	 */
	private ItemCallback createFaultCallback(final List<HomeFunctionInfo> faults) {

		// 在首页常见故障中的点击事件
		return new ItemCallback() {

			@Override
			public void gotItem(int index) {

				HomeFunctionInfo info = faults.get(index);
				// 点击具体的功能，打开相应的功能展示页
				openFunctionDetail(info);

			}
		};

	}

	private void initHeaderAndList() {

		// Must run first, because the click listener set at the end of this method uses
		// carMessageLayout.
		initCarViews();

		topButton = rootView.findViewById(R.id.btn_top);

		// 获取到listview
		listView = (PullToZoomListViewEx) rootView.findViewById(R.id.listview);
		DisplayMetrics metrics = new DisplayMetrics();
		(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// The header is sized to 16:9 of the screen width; for example, 1080 px wide gives (int)(9
		// × 67.5) = 607 px high.
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(screenWidth, (int) (9.0F * (screenWidth / 16.0F)));
		listView.setHeaderLayoutParams(headerParams);

		// 首页listview头部
		headerView = inflater.inflate(R.layout.home_listview_header, null);
		liangdianImage = (ImageView) headerView.findViewById(R.id.iv_liangdian);
		messageIcon = (ImageView) headerView.findViewById(R.id.iv_message);
		searchIcon = (ImageView) headerView.findViewById(R.id.iv_search);
		// Inflated on its own, then handed to the list as its zoom view.
		zoomPager = (ViewPager) inflater.inflate(R.layout.home_listview_zoom, null);

		listView.setHeaderView(headerView);
		listView.setHeaderSize(ToastUtil.getScreenWidth(getActivity()), ToastUtil.getScreenHeight(getActivity()) * 2 / 5);
		listView.setZoomView(zoomPager);

		homeAdapter = new AdapterForHomepage<HomePageInfo>(getActivity(), homePageItems, createCommonCallback(commonFunctions),
				createFaultCallback(faultFunctions), createHeaderCallback());
		listView.setAdapter(homeAdapter);

		// Cancels any earlier timer so that refresh, which calls this method again, does not leave
		// two timers stepping the pager.
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}

		// The Timer runs on its own background thread, so each step is posted to the handler
		// before the pager is touched.
		if (pageCount > 1) {
			autoScrollTimer = new Timer();
			autoScrollTimer.schedule(new TimerTask() {

				@Override
				public void run() {

					handler.post(new Runnable() {
						@Override
						public void run() {
							if (pageCount > 1) {
								// The modulo wraps the slider around; with 3 pages, page 2 goes
								// back to 0.
								zoomPager.setCurrentItem((zoomPager.getCurrentItem() + 1) % pageCount);
							}
						}
					});
				}
			}, 3000L, 3000L);
		}

		// Touch down stops auto-scroll so it does not fight the finger, and touch up starts a
		// fresh 3 s timer. Returning false lets the pager still handle the gesture.
		zoomPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (autoScrollTimer != null) {
						autoScrollTimer.cancel();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					if (pageCount > 1) {
						autoScrollTimer = new Timer();
						autoScrollTimer.schedule(new TimerTask() {

							@Override
							public void run() {

								handler.post(new Runnable() {

									@Override
									public void run() {

										if (pageCount > 1) {
											zoomPager.setCurrentItem((zoomPager.getCurrentItem() + 1)
													% pageCount);

										}
									}
								});

							}
						}, 3000, 3000);
					}
					break;
				}

				return false;
			}
		});

		carMessageLayout.setOnClickListener(this);
		topButton.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		listView.setTopListener(this);
		zoomPager.setOnPageChangeListener(this);

	}

	/**
	 * Measures the bar with UNSPECIFIED specs to get its natural height before layout, so both
	 * animations move it by exactly that height; a measured height of 0 would make them no-ops.
	 */
	private void initCarViews() {

		carMessageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_carmessage);
		carImage = (ImageView) rootView.findViewById(R.id.iv_home_carimg);
		carName = (TextView) rootView.findViewById(R.id.tv_home_carname);

		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		carMessageLayout.measure(w, h);
		carMessageHeight = carMessageLayout.getMeasuredHeight();

		// Slides the bar down from one full height above its place to its place over 1 s; slideOut
		// reverses this.
		slideInAnimation = new TranslateAnimation(0, 0, -carMessageHeight, 0);
		slideInAnimation.setDuration(1000);
		slideOutAnimation = new TranslateAnimation(0, 0, 0, -carMessageHeight);
		slideOutAnimation.setDuration(1000);

	}

	/**
	 * Asks for 3 faults and 3 functions. The callback only forwards the string to the handler, so
	 * parsing and view work happen on the handler's thread whatever thread got runs on.
	 */
	private void requestHomeFunctions() {

		Map<String, String> params = RequestParams.create("90003");
		params.put("uid", userInfo2.getUid());
		params.put("mid", userInfo2.getMid());
		params.put("faultnum", "3");
		params.put("funcnum", "3");
		HttpTask task = new HttpTask(params, new ResponseCallback() {

			@Override
			public void got(String result) {

				// 交给handler解析首页数据
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		task.executeOnExecutor(HttpTask.EXECUTOR, new String[0]);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.rl_carmessage: // 爱车信息
		{
			Intent intent = new Intent(getActivity(), SelectorCarActivity.class);
			intent.putExtra(ApiUrls.EXTRA_FROM, "home");
			// Opens the car selector with request code 2, marking the caller as "home".
			startActivityForResult(intent, 2);
		}
			break;
		case R.id.iv_message: // 消息
			startActivity(new Intent(getActivity(), NewCommendActivity.class));
			break;
		case R.id.btn_top:
			listView.setSelection(3);
			break;
		case R.id.iv_search: // 搜索
			openSearch();
			break;
		}

	}

	private void openActivity(Class activityClass) {

		startActivity(new Intent(getActivity(), activityClass));
	}

	/**
	 * Header item clicks are accepted and ignored.
	 */
	private ItemCallback createHeaderCallback() {

		ItemCallback callback = new ItemCallback() {

			@Override
			public void gotItem(int index) {

			}

		};

		return callback;
	}

	/**
	 * Opens a map search for "加油站" within 2000 m of the last fix; before any fix that point is
	 * 0,0. Any exception from launching the search is printed and swallowed.
	 */
	public void searchNearbyPoi() {

		LatLng myLocationLatLng = new LatLng(latitude, longitude);
		PoiParaOption para = new PoiParaOption().key("加油站").center(myLocationLatLng).radius(2000);
		try {
			BaiduMapPoiSearch.openBaiduMapPoiNearbySearch(para, getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPageSelected(int position) {

		// The highlight image is shown only on page 2, the light slider image.
		if (position == 2) {
			liangdianImage.setVisibility(View.VISIBLE);
		} else {
			liangdianImage.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 滑动过程中执行。
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Stops the enclosing list from intercepting touches while the pager scrolls, so
		// horizontal swipes stay with the pager.
		zoomPager.getParent().requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * Pages are the stored ImageView instances themselves, so isViewFromObject compares identity.
	 * destroyItem removes a view from the pager but keeps it in zoomViews for reuse.
	 */
	class ZoomImagePagerAdapter extends PagerAdapter {

		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		public int getCount() {
			return zoomViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			((ViewPager) container).addView(zoomViews.get(position));
			// 添加页卡
			return zoomViews.get(position);
			// 返回该对象
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 从view中移除当前页卡
			container.removeView(zoomViews.get(position));
		}
	}

	/**
	 * Repeats the onCreateView setup without re-inflating rootView: it rebuilds the header,
	 * adapter and timer, then requests the data again.
	 */
	public void refresh() {

		pageNumber = 0;
		homePageItems.clear();
		carList.clear();
		initHeaderAndList();
		requestHomeFunctions();
		showCarMessage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so location updates start before any view exists.
		firstLaunch = true;

		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {

				// 经度
				longitude = location.getLongitude();
				// 纬度
				latitude = location.getLatitude();
			}
		});

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests Baidu lat/lng coordinates, updating every 1000 ms, with GPS enabled.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();

	}

	/**
	 * The timer holds a reference to the handler and pager, so it is stopped when the fragment is
	 * destroyed, as are the location updates started in onCreate.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		locationClient.stop();
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}
	}

	@Override
	public void onStart() {

		super.onStart();

		// Runs on every start, so car details changed elsewhere show up when the fragment returns.
		// Without an icon URL, the default picture is set as the background.
		if (!TextUtils.isEmpty(userInfo2.getCarIcon())) {

			imageLoader.displayImage(userInfo2.getCarIcon(), carImage, carIconOptions);
			carName.setText(userInfo2.getBrand() + "  " + userInfo2.getSeries() + " " + userInfo2.getYear() + "款 " + userInfo2.getModel());
		} else {
			carImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.pic_1));
			carName.setText(userInfo2.getBrand() + "  " + userInfo2.getSeries() + " " + userInfo2.getYear() + "款  " + userInfo2.getModel());
		}
	}

	/**
	 * 请求下一页数据
	 */
	final void loadNextPage() {

		pageNumber++;

		Map<String, String> params = RequestParams.create("20018");
		params.put("uid", userInfo2.getUid());
		params.put("mid", userInfo2.getMid());
		params.put("type", "0");
		params.put("page", String.valueOf(pageNumber));
		params.put("istop", "0");
		params.put("filter", "");
		HttpTask task = new HttpTask(params, new ResponseCallback() {

			@Override
			public void got(String result) {

			}
		});
		task.executeOnExecutor(HttpTask.EXECUTOR, new String[0]);

	}

	@Override
	public void onTop(boolean isDown) {

		// The bar is shown whether isDown is true or false.
		showCarMessage();
	}

	/**
	 * Acts only while the bar is not visible, so repeated calls during the five seconds do not
	 * stack hide callbacks. For example, a call at 0 s shows it, a call at 2 s is ignored, and the
	 * bar slides out at 5 s. INVISIBLE keeps the bar's layout space.
	 */
	private void showCarMessage() {

		if (carMessageLayout.getVisibility() != View.VISIBLE) {
			carMessageLayout.startAnimation(slideInAnimation);
			carMessageLayout.setVisibility(View.VISIBLE);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					carMessageLayout.startAnimation(slideOutAnimation);
					carMessageLayout.setVisibility(View.INVISIBLE);
				}
			}, 5000);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void openSearch() {

		startActivity(new Intent(getActivity(), SearchActivity.class));

	}
}
