/*
 * Shows one manual section as a width-sized pager plus a gallery of child nodes, all fed by
 * network requests. Every onStart sends request code "30000" for node "1" through requestData, and
 * JsdDataCallback receives the reply. loadGallery rebuilds galleryList from a node list, firing
 * one requestNode and one asynchronous icon load per node, and initGallery binds that list to the
 * gallery view. The host activity is cast and kept on attach so the tab label can ask it to switch
 * the outer manual pager to page 1.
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
public class ManualFragmentChildJSD extends BaseFragment {
	
	LayoutInflater inflater;
	int pageWidth, pageHeight;
	private Resources resource;
	private int screenWidth;
	private MainAvtivityVerTwo mainActivity;
	private View rootView;
	ViewPager viewPager;
	RelativeLayout container;
	/**
	 * Created with the fragment and handed to every NewView that showWebView builds, so all of
	 * them report to this one handler.
	 */
	protected Handler handler = new HotspotMessageHandler(this);
	List<NewCarHBChildnodes> currentPageNodes = new ArrayList<NewCarHBChildnodes>();
	List<String> nodeIds = new ArrayList<String>();
	Map<String, String> params = new HashMap<String, String>();
	private int pageCount = 1;
	boolean firstLoad = true;
	private TextView jscTab;
	CustomGrallery gallery;
	List<GalleryItem> galleryList = new ArrayList<GalleryItem>();
	CustomGrallery galleryAdapter = null;

	/**
	 * The loop body runs once per gallery item, and each pass builds a fresh CustomGrallery from
	 * the whole galleryList. With an empty list nothing runs and the gallery keeps whatever
	 * adapter it had.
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
	 * Needs screenWidth already set; onCreateView assigns it just before this call.
	 */
	private void findViews() {
		jscTab = (TextView) rootView.findViewById(R.id.jsc_tv_wg);
		jscTab.setOnClickListener(this);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_manual_child);
		// This local params hides the params field; the pager's own LayoutParams object is edited
		// in place.
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.width=screenWidth;
		// Height keeps a 32:23 width-to-height ratio with integer division, e.g. a 1080 px screen
		// gives 1080*23/32 = 776 (776.25 truncated).
		params.height=(screenWidth*23)/32  ;
		
		viewPager.setOnPageChangeListener(new JsdPageChangeListener(this));
	}

	

	/**
	 * Static, so every instance shares it; loadGallery's parameter of the same name hides it
	 * inside that method.
	 */
	private static List<String> nodes = new ArrayList<String>();
	int currentCount;
	void loadGallery(List<NewCarHBChildnodes> nodes) {
		// Clearing first makes each call replace the items instead of appending to the previous
		// set.
		if(galleryList.size() > 0){
			galleryList.clear();
		}
		for (NewCarHBChildnodes node : nodes) {
			GalleryItem item = new GalleryItem();
			// One request per node, all running at once; each JsdNodeCallback carries its own node
			// id, so the replies can be matched to nodes in whatever order they return.
			requestNode(node.id); 
			item.setName(node.name);
			// The icon arrives later; the item is already in galleryList with only its name set,
			// and the listener receives that item and the node list.
			imageLoader.loadImage(node.icon,new JsdIconLoadingListener(this, item, nodes));
			galleryList.add(item);
		}
	}
	List<NewCarHBChildnodes> childNodes = new ArrayList<NewCarHBChildnodes>();
	ImageLoader imageLoader ;
	DisplayImageOptions imageOptions;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is inflated on every call, so findViews rebinds the tab and pager listeners
		// each time.
		rootView = inflater.inflate(R.layout.fragment_manual_child_jsc, container, false);
		this.inflater = inflater;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtils.getDisplayOptions();
		// screenWidth must be known before findViews sizes the pager.
		screenWidth =ToastUtil.getScreenWidth(getActivity());
		findViews();
		afterCreateView();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainAvtivityVerTwo; any other activity fails this cast with a
		// ClassCastException.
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
	/**
	 * Resets loadIndex to 0 before each top-level request. The map carries request code "30000",
	 * the user's uid and mid, and the node id as "nid".
	 */
	public void requestData(final String nodeId) {
		loadIndex=0;
		Map<String, String> dataMap = RequestParams.build("30000");
		dataMap.put("uid", userInfo.getUid());
		dataMap.put("mid", userInfo.getMid());
		dataMap.put("nid", nodeId);
		RequestTask task = new RequestTask(dataMap, new JsdDataCallback(this));
		task.execute();
	}

	/**
	 * Loads node "1" each time onStart() runs, not only the first time.
	 */
	@Override
	public void onStart() {
		super.onStart();
		requestData("1");
	}

	/**
	 * Same request map as requestData, but loadIndex is left alone and the reply goes to
	 * JsdNodeCallback instead.
	 */
	public void requestNode(final String nodeId) {
		Map<String, String> dataMap = RequestParams.build("30000");
		dataMap.put("uid", userInfo.getUid());
		dataMap.put("mid", userInfo.getMid());
		dataMap.put("nid", nodeId);
		RequestTask task = new RequestTask(dataMap, new JsdNodeCallback(this, nodeId));
			
		task.execute();
		
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so the base fragment sees every click before the tab check.
		super.onClick(v);
		switch (v.getId()) {
	
			
			case R.id.jsc_tv_wg:
				// Position 1 is where ManualFragment placed the WG child.
				mainActivity.selectManualPage(1);
			break;
		}
	}
}
