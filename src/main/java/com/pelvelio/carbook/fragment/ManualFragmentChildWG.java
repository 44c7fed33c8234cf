/*
 * Shows one manual section as a ViewPager of node pages kept in step with a gallery strip of node
 * icons and names. When its view is created, it restores a cached node list, name map and node id
 * from preferences, fills the gallery from stored bitmaps and builds the pager. It then always
 * asks the server for node "3" through HttpTask, whose reply goes to a NodeRequestCallback holding
 * this fragment. Page selection and pager setup both write currentNodeId back to the same
 * preference file, so the cached state and the visible page share that id.
 */
package com.pelvelio.carbook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.MainAvtivityVerTwo;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.import_or_baseinfo.MyApplication;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.view.NewView;
import com.pelvelio.carbook.view.gallery.CustomGrallery;
import com.pelvelio.carbook.view.gallery.GalleryItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ManualFragmentChildWG extends BaseFragment implements OnPageChangeListener {

    private View rootView;
    private TextView jscTextView;
    private Resources resources;
    private int pageSize = 3;
    Map<String, String> idNameMap = new HashMap<String, String>();
    /**
     * 当前节点标识
     */
    String currentNodeId;
    /**
     * 手册节点集合
     */
    List<NewCarHBChildnodes> childNodes = new ArrayList<NewCarHBChildnodes>();
    ViewPager viewPager;
    /**
     * 展示NewView的容器
     */
    RelativeLayout newViewContainer;
    /**
     * 缓存的节点集合
     */
    List<NewCarHBChildnodes> cachedNodes = new ArrayList<NewCarHBChildnodes>();
    /**
     * Gson needs these captured generic types to rebuild a List<NewCarHBChildnodes> and a
     * Map<String, String> from the cached JSON strings, because a plain Class would lose the
     * element types.
     */
    Type nodeListType = new TypeToken<List<NewCarHBChildnodes>>() {
    }.getType();
    /**
     * 缓存的节点名称Map
     */
    Map<String, String> nameMap = new HashMap<String, String>();
    Type nameMapType = new TypeToken<Map<String, String>>() {
    }.getType();
    /**
     * 图片加载器
     */
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    private Gson gson = new Gson();
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    private CustomGrallery galleryView;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {

        // Every message value falls to the default branch, so messages posted to this handler,
        // including by the NewView given it in showNewView, cause no action here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }

        ;
    };

    List<GalleryItem> galleryItems = new ArrayList<GalleryItem>();

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * While true, a page change also moves the gallery to the same position. onPageSelected sets
     * it back to true after every call, so setting it false skips the gallery sync for exactly one
     * page change.
     */
    boolean suppressSelect = true;

    @Override
    public void onPageSelected(int position) {
        if(suppressSelect) {
            galleryView.setSelection(position);
        }
        suppressSelect = true;

        // The position indexes childNodes, not the cachedNodes list handed to setupPager. An empty
        // childNodes skips saving, and a non-empty one must hold at least position + 1 entries.
        if (childNodes.size() > 0) {
            currentNodeId =childNodes.get(position).id;
            // A null id is saved as an empty string so the preference is never null, and
            // setupPager applies the same rule.
            PreferenceHelper.putString(
                    MyApplication.getInstance(),
                    PreferenceHelper.MANUAL_PREFS,
                    PreferenceHelper.KEY_CURRENT_NODE_ID, (currentNodeId == null ? "" : currentNodeId));
        }
    }

    private MainAvtivityVerTwo mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MainAvtivityVerTwo, so attaching to any other host throws
        // ClassCastException here.
        mainActivity = (MainAvtivityVerTwo)activity;
    }

    @Override
    public void onClick(View v) {
        // BaseFragment sees the click first; only the wg_tv_jsc label is handled here, and it
        // switches the host to manual page 0.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.wg_tv_jsc:
                mainActivity.selectManualPage(0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_manual_child_wg, container, false);
        // initViews must run before loadCachedData, because loading builds the pager and gallery
        // on the views found there.
        layoutInflater = inflater;
        initViews();
        loadCachedData();
        return rootView;
    }

    LayoutInflater layoutInflater;

    private void initViews() {

        screenWidth = ToastUtil.getScreenWidth( MyApplication.getInstance());

        jscTextView = (TextView)rootView.findViewById(R.id.wg_tv_jsc);
        jscTextView.setOnClickListener(this);

        viewPager = (ViewPager)rootView.findViewById(R.id.vp_fragment_manual_child);
        newViewContainer = (RelativeLayout) rootView.findViewById(R.id.rl_manual_hotspot);
        // The pager is sized from the screen width so the page keeps a fixed shape. With a width
        // of 1080 px, the height is 1080 * 23 / 32 = 776 px after integer division.
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenWidth * 23 / 32; // 高度和宽度的比例

        viewPager.setOnPageChangeListener(this);

    }

    /**
     * 加载缓存的数据，这里的缓存包括：手册节点数据，手册节点展示图
     */
    private void loadCachedData() {

        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsUtils.getDisplayOptions();

        // All three stored strings must be non-empty for the cache to be read. If any is empty,
        // nameMap and cachedNodes keep their empty defaults and currentNodeId is left as it was.
        String cachedNamesString = PreferenceHelper.getString(
                MyApplication.getInstance(),
                PreferenceHelper.MANUAL_PREFS,
                PreferenceHelper.KEY_CACHED_NAMES);
        String cachedNodesString = PreferenceHelper.getString(
                MyApplication.getInstance(),
                PreferenceHelper.MANUAL_PREFS,
                PreferenceHelper.KEY_CACHED_NODES);
        String cachedNodeId = PreferenceHelper.getString(
                MyApplication.getInstance(),
                PreferenceHelper.MANUAL_PREFS,
                PreferenceHelper.KEY_CACHED_NODE_ID);

        if (!TextUtils.isEmpty(cachedNamesString)
                && !TextUtils.isEmpty(cachedNodesString)
                && !TextUtils.isEmpty(cachedNodeId)) {

            nameMap = gson.fromJson(cachedNamesString, nameMapType);
            cachedNodes = gson.fromJson(cachedNodesString, nodeListType);
            currentNodeId = cachedNodeId;
        }

        // Both collections must be non-null and non-empty, which also covers Gson returning null
        // for JSON "null". The gallery is filled before setupPager because setupPager calls
        // setSelection on galleryView, which refreshGallery assigns. The server request below is
        // sent whether or not the cache was used.
        if (nameMap != null && nameMap.size() > 0 && cachedNodes != null
                && cachedNodes.size() > 0) {
            /* 加载缓存的节点数据 */
            loadCachedItems(cachedNodes);
            /* 执行缓存分页 */
            setupPager(cachedNodes, nameMap);
        }

        /* 加载节点列表,请求服务器 */
        loadNodeDetail("3");

    }

    /**
     * 加载缓存图片
     *
     * @param cNodes 缓存的节点集合
     */
    private void loadCachedItems(List<NewCarHBChildnodes> cNodes) {
        // Clearing first makes a rebuild replace the gallery contents rather than append to them.
        if (galleryItems.size() > 0) {
            galleryItems.clear();
        }
        for (NewCarHBChildnodes node : cNodes) {
            GalleryItem item = new GalleryItem();
            // Icons come from bitmaps kept by ImageUtils under each node's id, so the cached path
            // makes no network load.
            Bitmap bitmap = ImageUtils.getBitmapReference(node.id).get();
            item.setIcon(new BitmapDrawable(bitmap));
            item.setName(node.name);
            galleryItems.add(item);
        }
        refreshGallery();
    }

    /**
     * Builds a CustomGrallery adapter over galleryItems, binds it to the item_gallery view,
     * selects item 0 and installs click and selection listeners that hold this fragment.
     * galleryView is assigned only inside the loop, so the setSelection calls in setupPager and
     * onPageSelected need an earlier refresh over a non-empty list.
     */
    final void refreshGallery() {
        for (int i = 0; i < galleryItems.size(); i++) {
            galleryAdapter = new CustomGrallery(MyApplication.getInstance());
            galleryAdapter.setData( MyApplication.getInstance(), galleryItems);
            // 绑定适配器
            galleryView = (CustomGrallery)rootView
                    .findViewById(R.id.item_gallery);
            galleryView.setAdapter(galleryAdapter.adapter);
            // 设置第一个图片为选中状态
            galleryView.setSelection(0);
            // GALLERY的点击事件
            galleryView.setOnItemClickListener(new GalleryItemClickListener(this));
            // GALLERY的滑动事件
            galleryView.setOnItemSelectedListener(new GalleryItemSelectListener(this));

        }
    }

    CustomGrallery galleryAdapter = null;

    /**
     * 加载手册目录中的页面数据节点
     *
     * @param items 目录节点集合
     */
    void loadNodeItems(List<NewCarHBChildnodes> items) {
        // Used for server nodes: each item gets its name at once and its icon later.
        if (galleryItems.size() > 0) {
            galleryItems.clear();
        }
        for (NewCarHBChildnodes node : items) {

            GalleryItem galleryItem = new GalleryItem();
            galleryItem.setName(node.name);
            // The icon loads asynchronously, so the item is added and the gallery refreshed before
            // the image arrives. IconLoadingListener receives both the item and the node for when
            // loading finishes.
            loadIcon(galleryItem, node);
            galleryItems.add(galleryItem);
        }
        refreshGallery();
    }

    private void loadIcon(GalleryItem galleryItem, final NewCarHBChildnodes node) {
        imageLoader.loadImage(node.icon, new IconLoadingListener(this, galleryItem, node));

    }

    /**
     * 设置ViewPager，主要包括配置适配器和配置选中状态
     *
     * @param nodeList  节点集合
     * @param nodeNames 节点名称
     */
    void setupPager(List<NewCarHBChildnodes> nodeList,
                            Map<String, String> nodeNames) {
        // The adapter gets this fragment, the nodes and the name map; page 0 is then shown and its
        // id saved. nodeList must be non-empty, since get(0) throws on an empty list.
        NodePagerAdapter nodePagerAdapter = new NodePagerAdapter(this, nodeList, nodeNames);
        viewPager.setAdapter(nodePagerAdapter);
        viewPager.setCurrentItem(0);
        currentNodeId=nodeList.get(0).id;
        PreferenceHelper.putString(
                MyApplication.getInstance(),
                PreferenceHelper.MANUAL_PREFS,
                PreferenceHelper.KEY_CURRENT_NODE_ID, (currentNodeId == null ? "" : currentNodeId));
        galleryView.setSelection(0);
    }

    private ResponseCallback createNodeCallback() {
        return new NodeRequestCallback(this);
    }

    /**
     * 访问服务器，请求手册节点
     *
     * @param nodeId 节点标识
     */
    public void loadNodeDetail(String nodeId) {
        // The request is built from service code "30000" with the uid and mid from BaseFragment
        // fields, and nid set to the node asked for. Both loadCachedData and reload pass "3".
        Map<String, String> params = RequestParams.build("30000");
        params.put("uid", uid);
        params.put("mid", userInfo.getMid());
        params.put("nid", nodeId);
        // Runs on HttpTask.NODE_EXECUTOR with no extra string arguments, and the callback receives
        // this fragment.
        new HttpTask(params, createNodeCallback()).executeOnExecutor(
                HttpTask.NODE_EXECUTOR, new String[0]);
    }

    /**
     * 展示数据
     *
     * @param result 要展示的数据
     */
    public void showNewView(String result) {

        // The NewView is built from the result string and is drawn here only if it already has a
        // canvas.
        NewView newView = new NewView(MyApplication.getInstance(),
                result);
        Canvas canvas = newView.getmCanvas();
        if (canvas != null) {
            newView.drawCanvas(canvas);
        }

        newView.setmHandler(handler);
        // Emptying the container first means only the newest NewView is shown, and repeated calls
        // never stack views.
        newViewContainer.removeAllViews();
        newViewContainer.addView(newView);
        newView.setJson("");
    }

    /**
     * 重新加载手册节点
     */
    public void reload() {
        // Sends the same node request as the first load but does not reread the preference cache.
        loadNodeDetail("3");
    }

}
