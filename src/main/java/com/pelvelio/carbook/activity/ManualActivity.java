/*
 * Shows a vehicle manual for one node as one page per child entry in a ViewPager, with a thumbnail
 * strip above it that follows the current page. On create it reads the node id and the clicked id
 * from the intent. It shows any cached JSON stored for that node in preferences at once, then
 * always requests fresh data with command 30000. Pages are built by showPages; thumbnails are
 * built by setGalleryItems or setCachedGalleryItems, which both rebuild the shared galleryItems
 * list and then call bindGallery. currentIndex is chosen from clickId and is shared by the pager
 * and the gallery, so both open on the same entry.
 */
package com.pelvelio.carbook.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.view.NewView;
import com.pelvelio.carbook.view.gallery.CustomGrallery;
import com.pelvelio.carbook.view.gallery.GalleryItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆手册
 *
 */
public class ManualActivity extends BaseActivity implements
        OnPageChangeListener {

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout backButton;
    @ViewInject(R.id.top_title)
    private TextView titleView;

    // 页面数据
    List<NewCarHBChildnodes> childnodes = new ArrayList<NewCarHBChildnodes>();
    Map<String, String> nameMap = new HashMap<String, String>();
    // 缓存页面数据
    List<NewCarHBChildnodes> cachedChildnodes = new ArrayList<NewCarHBChildnodes>();
    /**
     * The cached collections start empty and are replaced by Gson results in loadCachedData; they
     * stay empty when either cached string is missing.
     */
    Map<String, String> cachedNameMap = new HashMap<String, String>();
    /**
     * While true, onPageSelected copies the pager position into the gallery; onPageSelected sets
     * it back to true after every call, so setting it false suppresses that copy for one page
     * change only.
     */
    boolean skipPageSelect = true;
    /**
     * Gson needs these reflected generic types, because a plain List or Map class would lose the
     * element types of the parsed JSON.
     */
    Type childListType = new TypeToken<List<NewCarHBChildnodes>>() {
    }.getType();
    Type nameMapType = new TypeToken<Map<String, String>>() {
    }.getType();
    /**
     * Parsed from the "nid" extra; it picks the preference keys for the cache and is sent as the
     * "nid" request parameter.
     */
    int nodeId;
    /**
     * Id of the entry to open first; showPages compares it with each child id to pick
     * currentIndex.
     */
    private String clickId;
    // 顶部缩略图滚动条
    private CustomGrallery galleryView;
    ViewPager viewPager;
    // 图片加载
    ImageLoader imageLoader;
    // 数据管理类
    DisplayImageOptions imageOptions;
    int pageSize;
    int pageCount;
    RelativeLayout container;
    LayoutInflater inflater;
    /**
     * Created during construction on the UI thread, so its messages run there; showDrawing hands
     * it to the drawing view.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A what of 1 carries a ready View in obj to append to the container; every message,
            // whatever its what, also closes the loading dialog shown in onCreate.
            switch (msg.what) {
                case 1: {
                    View view = (View) msg.obj;
                    container.addView(view);
                    break;
                }
            }
            closeLoadingDialog();
        }

        ;
    };
    /**
     * Index of the page and thumbnail to show; it stays 0 unless showPages finds clickId.
     */
    int currentIndex = 0;
    // 顶部缩略图数据
    List<GalleryItem> galleryItems = new ArrayList<GalleryItem>();
    CustomGrallery pagerGallery = null;

    /**
     * 绑定缩略图
     */
    final void bindGallery() {
        // Each pass builds a new CustomGrallery from the whole galleryItems list and installs its
        // adapter, so the adapter left in place comes from the last pass, which is also the only
        // pass that applies currentIndex; an empty list sets neither.
        for (int i = 0; i < galleryItems.size(); i++) {
            pagerGallery = new CustomGrallery(activity);
            pagerGallery.setData(activity,
                    galleryItems);
            galleryView = (CustomGrallery) findViewById(R.id.cg_item_gallery);
            galleryView.setAdapter(pagerGallery.adapter);
            if (i == galleryItems.size() - 1) {
                galleryView.setSelection(currentIndex);
                pagerGallery.adapter.setSelectedPosition(currentIndex);
            }
            galleryView
                    .setOnItemClickListener(new GalleryItemClickListener(this));
            galleryView
                    .setOnItemSelectedListener(new GalleryItemClickListener(this));
        }
    }

    /**
     * 加载缩略图片
     *
     * @param galleryItem
     * @param childnodes
     */
    private void loadGalleryImage(GalleryItem galleryItem,
                                  NewCarHBChildnodes childnodes) {
        // Starts an asynchronous load of the icon URL; GalleryImageCallback gets the item and the
        // node to act on when the image arrives.
        imageLoader.loadImage(childnodes.icon,
                new GalleryImageCallback(this, galleryItem, childnodes));
    }

    /**
     * 设置缩略图数据
     *
     * @param childnodes
     */
    void setGalleryItems(List<NewCarHBChildnodes> childnodes) {
        // Clears the old thumbnails so that a server result replaces the cached ones instead of
        // being appended after them.
        if (galleryItems.size() > 0) {
            galleryItems.clear();
        }
        for (NewCarHBChildnodes child : childnodes) {
            GalleryItem galleryItem = new GalleryItem();
            galleryItem.setName(child.name);
            // Every thumbnail starts with the default drawable, and its real icon is requested
            // right after.
            galleryItem.setIcon(getResources()
                    .getDrawable(R.drawable.default1));
            loadGalleryImage(galleryItem, child);
            galleryItems.add(galleryItem);
        }
        bindGallery();
    }

    /**
     * 设置页面数据
     *
     * @param childnodes
     * @param nameMap
     */
    void showPages(List<NewCarHBChildnodes> childnodes,
                           Map<String, String> nameMap) {
        // A new adapter is built on each call, so calling with server data after cached data
        // replaces all pages.
        ManualPagerAdapter adapter = new ManualPagerAdapter(this, childnodes,
                nameMap);
        viewPager.setAdapter(adapter);
        // Scans every child without stopping, so with repeated ids the last match wins; with no
        // match currentIndex keeps its previous value. Example: ids a, b, c and clickId b give
        // currentIndex 1.
        for (int i = 0; i < childnodes.size(); i++) {
            if (childnodes.get(i).id.equals(clickId)) {
                currentIndex = i;
            }
        }
        viewPager.setCurrentItem(currentIndex);
        // galleryView is only set once bindGallery has run with at least one item.
        if (galleryView != null) {
            galleryView.setSelection(currentIndex);
        }
    }

    /**
     * 设置缓存缩略图数据
     *
     * @param childnodes
     */
    private void setCachedGalleryItems(List<NewCarHBChildnodes> childnodes) {
        // Same rebuild as setGalleryItems but without starting icon loads, so cached thumbnails
        // keep the default drawable.
        if (galleryItems.size() > 0) {
            galleryItems.clear();
        }
        for (NewCarHBChildnodes child : childnodes) {
            GalleryItem galleryItem = new GalleryItem();
            galleryItem.setIcon(getResources()
                    .getDrawable(R.drawable.default1));
            galleryItem.setName(child.name);
            galleryItems.add(galleryItem);
        }
        bindGallery();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_home_manual);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager spans the screen width with a 32:23 shape; for example, a width of 1080 gives
        // a height of 1080*23/32 = 776 after integer division.
        params.width = ToastUtil.getScreenWidth(this);
        params.height = params.width * 23 / 32;

        backButton.setOnClickListener(this);
        // 图片加载
        imageLoader = ImageLoader.getInstance();
        // 数据管理实例
        imageOptions = ImageOptionsUtils.getDisplayOptions();
        // Integer.valueOf throws NumberFormatException if the "nid" extra is missing or not
        // numeric, and getExtras() returns null when no extras were set, so callers must pass both
        // extras.
        nodeId = Integer.valueOf(getIntent().getExtras().getString("nid"));
        clickId = getIntent().getExtras().getString("clickId");
        titleView.setText("手册");
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 读取缓存数据
     */
    private void loadCachedData() {
        // Cache keys join a prefix with nodeId, so each node keeps its own map entry and list
        // entry.
        String nameMapJson = PreferenceHelper.getString(this,
                PreferenceHelper.FILE_NAME,
                PreferenceHelper.MANUAL_MAP_PREFIX + nodeId);
        String childnodesJson = PreferenceHelper.getString(this,
                PreferenceHelper.FILE_NAME,
                PreferenceHelper.MANUAL_LIST_PREFIX + nodeId);
        if (TextUtils.isEmpty(nameMapJson) || TextUtils.isEmpty(childnodesJson)) {

        } else {
            cachedNameMap = gson.fromJson(
                    nameMapJson, nameMapType);
            cachedChildnodes = gson.fromJson(
                    childnodesJson, childListType);
        }
        // Cached pages are shown only when both parsed collections are non-null and non-empty;
        // Gson can return null for the JSON text null.
        if (cachedNameMap != null && cachedNameMap.size() > 0
                && cachedChildnodes != null && cachedChildnodes.size() > 0) {
            setCachedGalleryItems(cachedChildnodes);
            showPages(cachedChildnodes, cachedNameMap);
        }
        // Runs whether or not the cache was shown, so cached content appears first and the network
        // result follows.
        requestManual(String.valueOf(nodeId));
    }

    /**
     * 生成回调实例
     *
     * @return
     */
    private ResponseCallback createManualCallback() {
        return new ManualRequestCallback(this);
    }

    /**
     * 显示构图
     *
     * @param json
     * @param nodeId
     */
    public void showDrawing(String json, String nodeId) {
        // NewView receives the JSON and the node id as an int; a non-numeric nodeId makes
        // Integer.valueOf throw.
        NewView drawingView = new NewView(this.activity, json,
                Integer.valueOf(nodeId).intValue());
        Canvas canvas = drawingView.getmCanvas();
        if (canvas != null) {
            drawingView.drawCanvas(canvas);
        }
        drawingView.setmHandler(handler);
        // Removing the old views first keeps only the latest drawing in the container.
        container.removeAllViews();
        container.addView(drawingView);
        drawingView.setJson("");
    }

    /**
     * 请求车辆手册
     *
     * @param nid
     */
    public void requestManual(String nid) {
        // Command 30000 carries the user ids and the node id; ManualRequestCallback receives the
        // response, and the task runs on MANUAL_EXECUTOR.
        Map<String, String> params = RequestParams.create("30000");
        params.put("uid", userInfo.getUid());
        params.put("mid", userInfo.getMid());
        params.put("nid", nid);
        HttpTask task = new HttpTask(
                params, createManualCallback());
        task.executeOnExecutor(HttpTask.MANUAL_EXECUTOR);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_top_back_btn_left:// 页面返回
                this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject must follow setContentView, because it finds the annotated views in that layout
        // and initViews uses them.
        setContentView(R.layout.activity_manual);
        ViewUtils.inject(this);
        // 显示默认等待对话框
        this.showDefaultLoading();
        inflater = LayoutInflater.from(this.activity);
        // initViews must run before loadCachedData, which needs viewPager and nodeId.
        initViews();
        // 读取缓存数据
        loadCachedData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the thumbnail strip on the same entry as the page the user swiped to.
        if (skipPageSelect) {
            galleryView.setSelection(position);
        }
        skipPageSelect = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
