/*
 * Shows one manual node on a screen with a view pager and a custom gallery. onCreate reads the
 * node id from the "nid" extra, and loadDetail sends a request whose reply goes to
 * ManualDetailCallback. setGalleryItems turns child nodes into gallery items, fetching each node's
 * data and icon asynchronously, and initGallery binds the items to the gallery. showWebContent
 * replaces the container's content with a NewView built from a JSON string.
 */
package com.pelvelio.carbook.manual.acitivty;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.RequestTask;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.view.NewView;
import com.pelvelio.carbook.view.gallery.CustomGrallery;
import com.pelvelio.carbook.view.gallery.GalleryItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManualActivity extends BaseActivity {
	RelativeLayout container;
	LayoutInflater inflater;
	int currentIndex = 0;
	/**
	 * Each NewView created in showWebContent is given this handler.
	 */
	protected Handler handler = new ManualHandler(this);
	List<GalleryItem> galleryItems = new ArrayList<GalleryItem>();
	int galleryWidth, galleryHeight;
	private int nid;

	/**
	 * Gallery自定义
	 */
	CustomGrallery gallery;
	CustomGrallery galleryAdapter = null;


	void setGalleryItems(List<NewCarHBChildnodes> nodes) {
		// The items are rebuilt from scratch in the order of the nodes; each item is added before
		// its icon arrives, and GalleryIconLoadingListener receives both the item and the whole
		// node list.
		if (galleryItems.size() > 0) {
			galleryItems.clear();
		}
		for (final NewCarHBChildnodes childnode : nodes) {
			final GalleryItem item = new GalleryItem();
			item.setName(childnode.name);
			// Sends one request per child node through loadNodeData, whose reply goes to
			// NodeDataCallback together with that node's id.
			loadNodeData(childnode.id);
			// imageLoader is only assigned in onCreate, so this method must run after onCreate.
			imageLoader.loadImage(childnode.icon, 
					new GalleryIconLoadingListener(this, item, nodes));
			galleryItems.add(item);
		}
	}

	/**
	 * Gallery初始化
	 */
	final void initGallery() {
		 // With no gallery items the loop body never runs, and the gallery gets no adapter or
		 // listeners.
		 for (int i = 0; i < galleryItems.size(); i++) {
		galleryAdapter= new CustomGrallery(activity);
		 galleryAdapter.setData(activity,galleryItems);
		 gallery = (CustomGrallery) findViewById(R.id.cg_item_gallery);
		 gallery.setAdapter(galleryAdapter.adapter);
		 gallery.setSelection(0);
		gallery.setOnItemClickListener(new GalleryItemListener(this));
		gallery.setOnItemSelectedListener(new GalleryItemListener(this));
		 }

	}
	

	public void showWebContent(String json) {
		NewView webView = new NewView(activity, json);
		Canvas canvas = webView.getmCanvas();
		if (canvas != null) {
			webView.drawCanvas(canvas);
		}
		webView.setmHandler(handler);
		// The new view replaces whatever the container held, so only one content view is shown at
		// a time.
		container.removeAllViews();
		container.addView(webView);
		webView.setJson("");
	}

	public void loadDetail(String nid) {
		// Resetting currentIndex makes each newly loaded detail start from index 0.
		currentIndex = 0;
		Map<String, String> params = RequestParams
				.create("30000");
		params.put("uid", userInfo.getUid());
		params.put("mid", userInfo.getMid());
		params.put("nid", nid);
		RequestTask task = new RequestTask(params, new ManualDetailCallback(this));
		task.execute();

	}

	/**
	 * 请求节点数据
	 * 
	 */
	public void loadNodeData(final String nid) {
		Map<String, String> params = RequestParams
				.create("30000");
		params.put("uid", userInfo.getUid());
		params.put("mid", userInfo.getMid());
		params.put("nid", nid);
		RequestTask task = new RequestTask(params, new NodeDataCallback(this, nid));
		task.execute();
	}

	boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual);
		ViewUtils.inject(this);
		initCommon();
		inflater = LayoutInflater.from(activity);
		viewPager = (ViewPager) findViewById(R.id.vp_home_manual);
		
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(this);
		params.width = screenWidth;
		// The height is 23/32 of the screen width; for a 1080-pixel-wide screen, 1080 * 23 / 32 =
		// 776 after integer division.
		params.height = (screenWidth*23)/32;
		backButton.setOnClickListener(this);
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtils.getDefaultOptions();
		// The extra must be present and numeric, or getExtras or parseInt throws; the id is turned
		// back into a string for loadDetail.
		nid = Integer.parseInt(getIntent().getExtras().getString("nid"));
		titleView.setText("手册");
		viewPager.setOnPageChangeListener(new ManualPageChangeListener(this));
		loadDetail(nid+"");

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause(); 
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;
	@ViewInject(R.id.top_title)
	private TextView titleView;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	ViewPager viewPager;
	List<NewCarHBChildnodes> childNodes = new ArrayList<NewCarHBChildnodes>();
	Map<String,String> requestParams = new HashMap<String, String>();
	
}
