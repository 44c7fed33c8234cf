/*
 * Builds the home screen: a zooming list whose zoom view is a banner pager, a header with message
 * and car-switch icons, a sliding car badge, and list sections filled from server requests.
 * onCreateView saves the inflater and user, then sends the recommend request (90001) and builds
 * the views. It then shows the car badge, sends the location request (90000), and adds the local
 * common-function section before requesting a page of the home list (20018). Each request's reply
 * goes to a helper response class given this fragment, and the handler, timer task, listeners and
 * adapter callbacks are built the same way. refresh repeats that sequence after resetting the page
 * counter and lists. The banner timer runs only when bannerCount exceeds one and is cancelled on
 * every rebuild and in onDestroy.
 */
package com.pelvelio.carbook.home.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.AdapterForHomepage;
import com.pelvelio.carbook.adapter.UseCarGuideList_GridAdapter;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.RequestTask;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.utils.callback.AdapterCallback;
import com.pelvelio.carbook.guide.model.UseCar20002Data;
import com.pelvelio.carbook.home.model.FunctionItem;
import com.pelvelio.carbook.home.model.HomeSection;
import com.pelvelio.carbook.home.activity.SelectorCarActivity;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.system_messages.activity.NewCommendActivity;
import com.pelvelio.carbook.view.PullToZoomListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class HomePageFragment1 extends BaseFragment {

    /**
     * 显示车辆标识
     */

    private ImageView carImage;
    private TextView carName;

    /**
     * 汽车标识布局对象
     */
    RelativeLayout carMessageLayout;

    /**
     * 车辆标识布局高度
     */
    private int carMessageHeight;

    /**
     * 显示移动动画
     */
    private TranslateAnimation showCarAnim;

    /**
     * 隐藏移动动画
     */
    TranslateAnimation hideCarAnim;

    // 消息Icon
    private ImageView messageIcon;
    // 搜索Icon
    private ImageView searchIcon;

    private View headerView;
    ViewPager zoomPager;

    /**
     * 功能项数据集合
     */
    private List<FunctionItem> functionItems = new ArrayList<FunctionItem>();
    private List<String> functionTitles = new ArrayList<String>();

    /**
     * 获取资源文件对象
     */
    private Resources resources;

    /**
     * 定时器
     */
    private Timer bannerTimer;

    List<ImageView> dotImages = new ArrayList<>();

    private View rootView;

    MainAvtivityVerTwo mainActivity;

    /**
     * 获取图片加载对象
     */
    ImageLoader imageLoader;

    /**
     * 图片加载配置
     */
    DisplayImageOptions imageOptions;

    /**
     * 图片加载Option
     */
    DisplayImageOptions carImageOptions;


    float scrollStartY;
    public  GetUserInfo userInfo;


    /**
     * 指南Item项集合
     */
    List<UseCar20002Data> guideItems = new ArrayList<UseCar20002Data>();
    List<UseCar20002Data> recommendItems = new ArrayList<UseCar20002Data>();

    AdapterForHomepage<HomeSection> homeAdapter;
    UseCarGuideList_GridAdapter guideAdapter;
    ImageView brightnessIcon;

    /**
     * 请求参数
     */
    Map<String, String> requestParams = new HashMap<>();

    /**
     * 列表板块
     */
    List<HomeSection> homeSections = new ArrayList<>();

    // 在onCreate(Bundle)中置为true，创建视图时复位
    private boolean scrollState = false;

    // 轮播条目数
    int bannerCount = 0;

    private Gson jsonParser = new Gson();

    /**
     * 消息处理
     */
    Handler handler = new HomeHandler(this);

    // 列表起始索引,最小为0,会累加
    private int pageIndex = 0;

    float zoomStartX;
    float zoomStartY;
    float zoomDeltaX;
    float zoomDeltaY;
    float zoomScale;

    int pendingRefresh;

    int bannerIndex;

    LayoutInflater inflater;

    // 是否可以加载更多
    boolean canLoadMore = true;

    private PullToZoomListViewEx listView;


    /**
     * 初始化视图
     */
    private void initViews() {

        /**
         * 用户有车信息的图像，名字显示
         */

        carMessageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_carmessage);
        carImage = (ImageView) rootView.findViewById(R.id.iv_home_carimg);
        carName = (TextView) rootView.findViewById(R.id.tv_home_carname);

        // 获取车辆识别视图的高度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        carMessageLayout.measure(w, h);
        carMessageHeight = carMessageLayout.getMeasuredHeight();
        int width = carMessageLayout.getMeasuredWidth();
        // onClick answers R.id.rl_carmessage by opening SelectorCarActivity with request code 101.
        carMessageLayout.setOnClickListener(this);

        // Slides down from one badge height above into place. With a height of 120 px it starts at
        // y -120 and ends at 0; hideCarAnim runs the reverse, each over 1000 ms.
        showCarAnim = new TranslateAnimation(0, 0, -carMessageHeight, 0);
        showCarAnim.setDuration(1000);
        hideCarAnim = new TranslateAnimation(0, 0, 0, -carMessageHeight);
        hideCarAnim.setDuration(1000);

        listView = (PullToZoomListViewEx) rootView.findViewById(R.id.listview);

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int mScreenHeight = metric.heightPixels;
        int mScreenWidth = metric.widthPixels;

        // Keeps a 16:9 header. For a 1080 px wide screen the height is 9 × (1080 / 16) = 607.5,
        // truncated to 607.
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        listView.setHeaderLayoutParams(headerParams);
        // Uses the inflater saved in onCreateView, so that must run before initViews.
        headerView = inflater.inflate(R.layout.home_listview_header, null);
        brightnessIcon = (ImageView) headerView.findViewById(R.id.iv_liangdian);

        messageIcon = (ImageView) headerView.findViewById(R.id.iv_message);
        searchIcon = (ImageView) headerView.findViewById(R.id.iv_search);

        // The search icon shows a car-change image, and its click opens SelectorCarActivity just
        // like the car badge.
        searchIcon.setImageResource(R.drawable.huanche);

        messageIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        zoomPager = (ViewPager) inflater.inflate(R.layout.home_listview_zoom, null);
        listView.setHeaderView(headerView);
        // Sets the header to full screen width by two fifths of screen height, e.g. 1080 × 1920
        // gives 1080 × 768.
        listView.setHeaderSize(ToastUtil.getScreenWidth(getActivity()), ToastUtil.getScreenHeight(getActivity()) * 2 / 5);

        listView.setZoomView(zoomPager);

        // The adapter holds the same homeSections list that loadFunctions and refresh clear and
        // refill.
        homeAdapter = new AdapterForHomepage<>(getActivity(), homeSections, createAdapterCallback());
        listView.setAdapter(homeAdapter);

        // ListView滚到最顶部时监听
        listView.setTopListener(new TopListener(this)
        );

        // refresh calls initViews again, so any earlier timer is cancelled first to keep only one
        // running.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }

        // With 0 or 1 banners no timer starts. Otherwise BannerTask fires after 3 s and then every
        // 3 s, using bannerCount as it stands when initViews runs.
        if (bannerCount > 1) {
            bannerTimer = new Timer();
            bannerTimer.schedule(new BannerTask(this), 3000, 3000);
        }
        zoomPager.setOnPageChangeListener(new PageChangeListener(this));
        zoomPager.setOnTouchListener(new ZoomTouchListener(this));
    }

    /**
     * 加载功能项
     */
    private void loadFunctions() {
        // Both lists are cleared first so repeated calls from refresh do not duplicate entries.
        functionItems.clear();
        homeSections.clear();

        // Reading these drawables needs resources, which is set in onCreate.
        functionItems.add(new FunctionItem("常用功能", "前挡风窗除雾",
                resources.getDrawable(R.drawable.common_0)));
        functionItems.add(new FunctionItem("常用功能", "远近光灯",
                resources.getDrawable(R.drawable.common_1)));
        functionItems.add(new FunctionItem("常用功能", "加油",
                resources.getDrawable(R.drawable.common_2)));
        functionItems.add(new FunctionItem("常用功能", "前排调节",
                resources.getDrawable(R.drawable.common_3)));
        functionItems.add(new FunctionItem("常用功能", "雨刮速度调节",
                resources.getDrawable(R.drawable.common_5)));
        functionItems.add(new FunctionItem("常用功能", "空调制热",
                resources.getDrawable(R.drawable.common_4)));

        guideItems.clear();

        HomeSection section1 = new HomeSection();
        section1.setItems(functionItems);
        section1.setTitle("常用功能");

        // The common-function section is added before the home list request is sent.
        homeSections.add(section1);
        loadHomeList();
    }

    /**
     * 加载本地名称
     */
    private void loadLocation() {
        Map<String, String> params = RequestParams.create("90000");
        params.put("uid", userInfo.getUid());
        params.put("mid", userInfo.getMid());
        params.put("nid", "0");
        // The key and value are sent exactly as written; the reply is handled by LocationResponse.
        params.put("positon", "上海");

        new RequestTask(params, new LocationResponse(this)).execute();
    }

    /**
     * 加载首页列表
     */
    final void loadHomeList() {
        // Incremented before the request is built, so the first call after onCreate or refresh
        // asks for page 1, the next for page 2, and so on.
        pageIndex++;


        Map<String, String> params = RequestParams.create("20018");
        params.put("uid", userInfo.getUid());
        params.put("mid", userInfo.getMid());
        params.put("type", "0");
        params.put("page", String.valueOf(pageIndex));
        params.put("istop", "0");
        params.put("filter", "");

        // HomeListResponse receives this fragment, so each call asks only for the next page.
        new RequestTask(params, new HomeListResponse(this)).execute();


    }

    /**
     * 显示车辆标识动画
     */
    final void showCarMessage() {
        // Only a hidden badge is animated, so repeated calls while it shows neither restart the
        // slide nor queue extra hide tasks.
        if (carMessageLayout.getVisibility() != View.VISIBLE) {
            carMessageLayout.startAnimation(showCarAnim);
            carMessageLayout.setVisibility(View.VISIBLE);
            // HideCarMessageTask runs on the fragment's handler 5 s after the badge appears.
            handler.postDelayed(new HideCarMessageTask(this), 5000);
        }
    }

    /**
     * 创建Adapter回调实例
     *
     * @return 返回回调接口实例
     */
    private AdapterCallback createAdapterCallback() {
        return new HomeAdapterCallback(this);
    }

    /**
     * 创建页加载监听器
     *
     * @param page 页索引
     * @return 返回页加载监听器回调接口实例
     */
    private AdapterCallback createPageCallback(int page) {
        return new PageCallback(this, page);
    }

    // 仅执行一个空循环，不做任何处理
    private void updatePage(int page) {
        for (int i = 0; i < 3; i++) {
        }
    }

    /**
     * 加载推荐内容
     */
    public void loadRecommend() {
        // Asks for the first page of six recommended items; the reply goes to RecommendResponse.
        Map<String, String> params = RequestParams.create("90001");

        params.put("uid", userInfo.getUid());
        params.put("mid", userInfo.getMid());
        params.put("pid", "0");
        params.put("d", "1");
        params.put("type", "1");
        params.put("count", "6");
        params.put("page", "1");
        new RequestTask(params, new RecommendResponse(this)).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved for initViews, which inflates the header and zoom views with it.
        this.inflater = inflater;
        // Must be set before loadRecommend, loadLocation and loadHomeList, which read uid and mid
        // from it, and before onStart reads the car details.
        userInfo = new GetUserInfo(getActivity());

        rootView = inflater.inflate(R.layout.fragment_homepage,
                container, false);
        imageLoader = ImageLoader.getInstance();
        imageOptions = ImageOptionsUtils.getDefaultOptions();
        carImageOptions = ImageOptionsUtils.getCarOptions();
        // The cast requires the host activity to be MainAvtivityVerTwo, otherwise it throws
        // ClassCastException.
        mainActivity = (MainAvtivityVerTwo) getActivity();
        showLoading();
        loadRecommend();
        // initViews must run before showCarMessage, which uses the layout and animation created
        // there.
        initViews();
        showCarMessage();
        loadLocation();
        loadFunctions();

        // scrollState is set to true in onCreate(Bundle) and reset here, once per view creation.
        if (scrollState) {
            scrollState = false;
        }
        return rootView;
    }

    /**
     * Resetting pageIndex to 0 makes loadFunctions request page 1 again. The existing rootView and
     * inflater are reused, and unlike onCreateView this does not call showLoading.
     */
    public void refresh() {
        pageIndex = 0;
        homeSections.clear();
        guideItems.clear();
        loadRecommend();
        initViews();
        showCarMessage();
        loadLocation();
        loadFunctions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollState = true;
        // Cached here so loadFunctions can read its drawables.
        resources = getResources();
    }

    @Override
    public void onStart() {
        super.onStart();
        String url;
        // A car icon URL is loaded into carImage; without one the local pic_1 drawable is used.
        // Both branches build the name from brand, series, year plus "款", and model, differing
        // only in spacing before the model.
        if (!TextUtils.isEmpty(userInfo.getCarIcon())) {
            url = userInfo.getCarIcon();
            imageLoader.displayImage(url, carImage, carImageOptions);
            carName.setText(userInfo.getBrand() + "  " + userInfo.getSeries() + " " + userInfo.getYear() + "款 " + userInfo.getModel());
        } else {
            carImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.pic_1));
            carName.setText(userInfo.getBrand() + "  " + userInfo.getSeries() + " " + userInfo.getYear() + "款  " + userInfo.getModel());

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // BaseFragment's own click handling runs before the cases below.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_message:
                Intent intent = new Intent(getActivity(), NewCommendActivity.class);
                startActivity(intent);
                break;
            // The car badge and the search icon both open SelectorCarActivity for a result with
            // code 101. The message icon opens NewCommendActivity without a result.
            case R.id.rl_carmessage:
                intent = new Intent(getActivity(), SelectorCarActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.iv_search:
                intent = new Intent(getActivity(), SelectorCarActivity.class);
                startActivityForResult(intent, 101);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops BannerTask from firing after the fragment is destroyed.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }
}
