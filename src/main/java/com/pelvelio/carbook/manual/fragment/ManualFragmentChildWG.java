/*
 * Shows the second manual section with the same structure as the JSD child: a pager sized from the
 * screen width, a gallery of child nodes, and requests with code "30000". Every onStart asks for
 * node "3" through requestData, and WgDataCallback takes the reply. loadGallery turns a node list
 * into gallery items, firing one requestNode and one icon load per node, and initGallery binds the
 * items to the gallery view. Its tab label sends the outer manual pager back to page 0 through the
 * host activity kept from onAttach.
 */
package com.pelvelio.carbook.manual.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.RequestTask;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.view.NewView;
import com.pelvelio.carbook.view.gallery.CustomGrallery;
import com.pelvelio.carbook.view.gallery.GalleryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ManualFragmentChildWG extends BaseFragment {
	
	LayoutInflater inflater;
	int pageWidth, pageHeight;
	private Resources resource;
	private int screenWidth;
	private MainAvtivityVerTwo mainActivity;
	private View rootView;
	ViewPager viewPager;
	RelativeLayout container;
	/**
	 * One handler instance, created with the fragment, is passed to each NewView made by
	 * showWebView.
	 */
	protected Handler handler = new HotspotMessageHandler(this);
	List<NewCarHBChildnodes> currentPageNodes = new ArrayList<NewCarHBChildnodes>();
	Map<String, String> params = new HashMap<String, String>();
	boolean firstLoad = true;
	private TextView wgTab;
	CustomGrallery gallery;
	List<GalleryItem> galleryList = new ArrayList<GalleryItem>();
	CustomGrallery galleryAdapter = null;

	/**
	 * Each loop pass rebuilds the gallery adapter from the full galleryList; an empty list skips
	 * the body entirely and leaves the gallery untouched.
	 */
	final void initGallery() {
		
		for (int i = 0; i < galleryList.size(); i++) {
			galleryAdapter = new CustomGrallery(getActivity());
			galleryAdapter.setData(getActivity(),galleryList);
			
			gallery = (CustomGrallery) rootView.findViewById(R.id.item_gallery);
			gallery.setAdapter(galleryAdapter.adapter);
			gallery.setSelection(0);
						
			gallery.setOnItemClickListener(new ChildGalleryListener(this));
			
			gallery.setOnItemSelectedListener(new ChildGalleryListener(this));
				
		}
	}

	/**
	 * Depends on screenWidth, which onCreateView sets immediately before calling this.
	 */
	private void findViews() {
		wgTab = (TextView) rootView.findViewById(R.id.wg_tv_jsc);
		wgTab.setOnClickListener(this);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_manual_child);
		// The local params hides the field of the same name; the pager's existing LayoutParams is
		// changed directly.
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.width=screenWidth;
		// Integer math gives a 32:23 shape, e.g. 720 px wide becomes 720*23/32 = 517 px high
		// (517.5 truncated).
		params.height=(screenWidth*23)/32 ;
		
		viewPager.setOnPageChangeListener(new WgPageChangeListener(this));
	}

	

	/**
	 * A static list shared by all instances and hidden inside loadGallery by its parameter.
	 */
	private static List<String> nodes = new ArrayList<String>();
	void loadGallery(List<NewCarHBChildnodes> nodes) {
		// Emptying the list first means a second call replaces the gallery items rather than
		// adding to them.
		if(galleryList.size() > 0){galleryList.clear();}
		for (NewCarHBChildnodes node : nodes) {
			final GalleryItem item = new GalleryItem();
			// Each node gets its own concurrent request; WgNodeCallback is given the node id so
			// every reply is tied to its node regardless of arrival order.
			requestNode(node.id); 
			item.setName(node.name);
			// The icon loads asynchronously; the item is added below with only a name, and the
			// listener gets that item plus the node list.
			imageLoader.loadImage(node.icon,new WgIconLoadingListener(this, item, nodes));
			galleryList.add(item);
			}
		}
	ImageLoader imageLoader ;
	DisplayImageOptions imageOptions;
	private int pageCount =3;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated anew on every call; unlike the JSD child, the method returns right after
		// findViews.
		rootView = inflater.inflate(R.layout.fragment_manual_child_wg, container, false);
		this.inflater = inflater;
		
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtils.getDisplayOptions();
		screenWidth =ToastUtil.getScreenWidth(getActivity());
		findViews();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host that is not a MainAvtivityVerTwo throws a ClassCastException here.
		mainActivity = (MainAvtivityVerTwo) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resource = getResources();
	}

	public void showWebView(String json) {
		NewView nv = new NewView(getActivity(),json);
		Canvas c = nv.getmCanvas();
		if (c != null) {
			nv.drawCanvas(c);
		}
		nv.setmHandler(handler);
		container.removeAllViews();
		container.addView(nv);
		nv.setJson("");
	}
	int loadIndex;
	public void requestData(final String nodeId) {
		// loadIndex returns to 0 with every top-level request; the map holds request code "30000",
		// uid, mid and the node id as "nid".
		loadIndex=0;
		Map<String, String> dataMap = RequestParams.build("30000");
		dataMap.put("uid", userInfo.getUid());
		dataMap.put("mid", userInfo.getMid());
		dataMap.put("nid", nodeId);
		RequestTask task = new RequestTask(dataMap, new WgDataCallback(this));
		task.execute();
	}

	/**
	 * Requests node "3" each time onStart() runs.
	 */
	@Override
	public void onStart() {
		super.onStart();
		requestData("3");
	}

	/**
	 * Builds the same map as requestData without touching loadIndex and hands the reply to
	 * WgNodeCallback with the node id.
	 */
	public void requestNode(final String nodeId) {
		Map<String, String> dataMap = RequestParams.build("30000");
		dataMap.put("uid", userInfo.getUid());
		dataMap.put("mid", userInfo.getMid());
		dataMap.put("nid", nodeId);
		RequestTask task = new RequestTask(dataMap, new WgNodeCallback(this, nodeId));
			
		task.execute();
		
	}

	@Override
	public void onStop() {
		
		super.onStop();
	}
	@Override
	public void onClick(View v) {
		// The base fragment's onClick sees the click before this tab check.
		super.onClick(v);
		switch (v.getId()) {
	
			case R.id.wg_tv_jsc:
				// Position 0 holds the JSD child in ManualFragment's pager.
				mainActivity.selectManualPage(0);
			break;
		}
	}
}
