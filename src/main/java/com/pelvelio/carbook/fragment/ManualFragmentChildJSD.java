/*
 * Shows one manual section as a swipeable image pager kept in step with a gallery strip of named
 * items. On view creation it first shows cached nodes and params from preferences, when both are
 * present, then always sends request 30000 for node "1". The response replaces jscNodes and
 * jscParams, rebuilds the gallery and pager, and, when "apis" is present, puts a NewView in the
 * hotspot container. A selection in either the pager or the gallery moves the other and saves the
 * selected node id; the ignoreSelection flag, which NewView can clear through the handler,
 * controls that mirroring.
 */
package com.pelvelio.carbook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.MainAvtivityVerTwo;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.import_or_baseinfo.MyApplication;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.view.NewView;
import com.pelvelio.carbook.view.gallery.CustomGrallery;
import com.pelvelio.carbook.view.gallery.GalleryItem;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ManualFragmentChildJSD extends BaseFragment implements OnPageChangeListener{
	
	ViewPager viewPager;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	private TextView wgLabel;
	RelativeLayout messageContainer;

	private View contentView;

	private CustomGrallery gallery;

	int selectedIndex;

	String selectedId; // 当前选中的子菜单项ID

	// 节点Json数据缓存
	List<NewCarHBChildnodes> jscNodes = new ArrayList<>();
	Map<String, String> jscParams = new HashMap<>();
	List<NewCarHBChildnodes> wgNodes = new ArrayList<>();
	Map<String, String> wgParams = new HashMap<>();

	private MainAvtivityVerTwo mainActivity;
	private int screenWidth;
	int galleryPosition;
	LayoutInflater layoutInflater;
	/**
	 * TypeToken keeps the generic types, so gson can build List<NewCarHBChildnodes> and
	 * Map<String, String> despite type erasure.
	 */
	Type nodeListType = new TypeToken<List<NewCarHBChildnodes>>() {
	}.getType();
	Type paramMapType = new TypeToken<Map<String, String>>() {
	}.getType();
	private Gson gson = new Gson();
	/**
	 * While true, a selection in the pager or gallery is mirrored to the other. Each selection
	 * event sets it back to true, so a handler message only stops mirroring for the next event.
	 */
	boolean ignoreSelection = true;

	/**
	 * Given to NewView in showNewView; any message it sends clears ignoreSelection.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			ignoreSelection = false;
		}
	};

	/**
	 * Shared with the gallery adapter through setData, and rebuilt in place by the two build
	 * methods.
	 */
	List<GalleryItem> galleryItems = new ArrayList<>();
	
	CustomGrallery galleryHelper = null;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.mainActivity = (MainAvtivityVerTwo) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.fragment_manual_child_jsc, container, false);
		layoutInflater = inflater;
		initViews();
		initData();
		return contentView;
	}

	/**
	 * 初始化车机在线各种数据
	 */

	private void initData() {

		this.imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtils.getDisplayOptions();

		// 从缓存中获取节点和参数json数据
		String paramsJson = PreferenceHelper.getString(MyApplication.getInstance(), PreferenceHelper.MANUAL_FILE, PreferenceHelper.KEY_PARAMS);
		String nodesJson = PreferenceHelper.getString(MyApplication.getInstance(), PreferenceHelper.MANUAL_FILE, PreferenceHelper.KEY_NODES);
		String selectedChildId = PreferenceHelper.getString(MyApplication.getInstance(), PreferenceHelper.MANUAL_FILE, PreferenceHelper.KEY_SELECTED_ID);

		// The cache is used only when both the params and nodes JSON are non-empty; otherwise the
		// selected id falls back to "1".
		if (!TextUtils.isEmpty(paramsJson) && !TextUtils.isEmpty(nodesJson)) {
			selectedId = selectedChildId;
			wgParams = gson.fromJson(paramsJson, paramMapType);
			wgNodes = gson.fromJson(nodesJson, nodeListType);
		} else {
			selectedId = "1";
		}

		// 使用缓存的数据
		if (wgParams != null && wgParams.size() > 0 && wgNodes != null && wgNodes.size() > 0) { // 如果不为空
			buildTextItems(wgNodes);
			showChildPages(wgNodes, wgParams);
		}
		
		// 请求第一个子菜单ID的数据
		requestChildData("1");
	}

	/**
	 * Gives every item the default icon and never loads a remote one, unlike buildGalleryItems.
	 */
	private void buildTextItems(List<NewCarHBChildnodes> wg) {

		if (galleryItems.size() > 0) {
			galleryItems.clear();
		}

		for (NewCarHBChildnodes node : wg) {

			GalleryItem gi = new GalleryItem();
			gi.setIcon(MyApplication.getInstance().getResources().getDrawable(R.drawable.default1));
			gi.setName(node.name);
			galleryItems.add(gi);
		}
		refreshGallery();
	}

	// 显示各子页面
	private void showChildPages(final List<NewCarHBChildnodes> pageList, final Map<String, String> paramMap) {

		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {

				return view == object;
			}

			@Override
			public int getCount() {

				return pageList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				View child = layoutInflater.inflate(R.layout.manual_jdc_page_child, null);
				ImageView imageView = (ImageView) child.findViewById(R.id.iv_manual_child);
				String imgUrl = pageList.get(position).img;
				
				// If the image call throws, the error is logged and the page is still added.
				try {
					imageLoader.displayImage(imgUrl, imageView, displayOptions);
				} catch (Exception e) {
					Log.e(getClass().getSimpleName(), e.toString() );
				}
				container.addView(child);
				return child;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {

				container.removeView((View) object);
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		// 显示车机在线二级页面的第一项。
		selectedId = pageList.get(0).id;
		PreferenceHelper.putString(MyApplication.getInstance(), PreferenceHelper.MANUAL_FILE, PreferenceHelper.KEY_SELECTED_ID, selectedId == null ? "" : selectedId);
		gallery.setSelection(0);
	}

	private void initViews() {

		screenWidth = ToastUtil.getScreenWidth(MyApplication.getInstance());
		wgLabel = (TextView) contentView.findViewById(R.id.jsc_tv_wg);
	
		wgLabel.setOnClickListener(this);

		viewPager = (ViewPager) contentView.findViewById(R.id.vp_fragment_manual_child);
		messageContainer = (RelativeLayout) contentView.findViewById(R.id.rl_manual_hotspot);

		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		lp.width = screenWidth;
		// The pager height is 23/32 of the screen width; for example, 1080 px gives 24840 / 32 =
		// 776 px. Editing the params before the first layout makes the new size take effect.
		lp.height = screenWidth * 23 / 32;
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 切换至wg页面
	 */

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.jsc_tv_wg:
			mainActivity.selectManualPage(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Parses adslider.childnodes and params before clearing anything, so a malformed response or a
	 * missing key is printed and the data already shown stays in place.
	 */
	private ResponseCallback createRequestCallback() {

		return new ResponseCallback() {

			@Override
			public void got(String result) {

				try {
					JSONObject response = new JSONObject(result);

					List<NewCarHBChildnodes> newestNodes = gson.fromJson(
							response.getJSONObject("adslider").getString("childnodes"), nodeListType);
					Map<String, String> rules = gson.fromJson(response.getString("params"), paramMapType);

					// 保存当前的子菜单节点列表
					jscNodes.clear();
					jscNodes.addAll(newestNodes);
					jscParams.clear();
					jscParams.putAll(rules);
					buildGalleryItems(jscNodes);
					showChildPages(jscNodes, jscParams);

					// optString returns an empty string when "apis" is absent, so a NewView is
					// built only when the response provides one.
					String json = response.optString("apis");
					if (!TextUtils.isEmpty(json)) {
						showNewView(json);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Each item starts with the default icon; loadGalleryIcon then fetches the node's icon
	 * asynchronously.
	 */
	private void buildGalleryItems(List<NewCarHBChildnodes> jsc) {

		if (galleryItems.size() > 0) {
			galleryItems.clear();
		}

		for (NewCarHBChildnodes node : jsc) {

			GalleryItem gi = new GalleryItem();
			gi.setIcon(MyApplication.getInstance().getResources().getDrawable(R.drawable.default1));
			gi.setName(node.name);
			loadGalleryIcon(gi, node);
			galleryItems.add(gi);

		}
		refreshGallery();
	}

	private void loadGalleryIcon(final GalleryItem gi, final NewCarHBChildnodes node) {

		// 图标加载完成后替换默认图
		imageLoader.loadImage(node.icon, new GalleryIconLoadingListener(this, gi));

	}

	/**
	 * Each pass builds a helper over galleryItems, installs its adapter on the layout's gallery,
	 * resets the selection to 0 and replaces the listeners. With an empty list the body never runs
	 * and the gallery is left as it was.
	 */
	final void refreshGallery() {

		for (int i = 0; i < galleryItems.size(); i++) {
			galleryHelper = new CustomGrallery(MyApplication.getInstance());

			galleryHelper.setData(MyApplication.getInstance(), galleryItems);
			gallery = (CustomGrallery) contentView.findViewById(R.id.item_gallery);
			gallery.setAdapter(galleryHelper.adapter);
			gallery.setSelection(0);

			gallery.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});

			gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					gallery.setSelection(position);
					if(ignoreSelection){
						viewPager.setCurrentItem(position);
					} 
					ignoreSelection = true;
					// Ids are taken from jscNodes only, so selections made while only cached data
					// is shown save nothing.
					if (jscNodes.size() > 0) {
						selectedId = jscNodes.get(position).id;
						PreferenceHelper.putString(MyApplication.getInstance(), PreferenceHelper.MANUAL_FILE, PreferenceHelper.KEY_SELECTED_ID, selectedId == null ? "" : selectedId);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}

	@Override
	public void onPageSelected(int position) {
		// Same mirroring rule as the gallery listener, in the other direction.
		if(ignoreSelection){
			gallery.setSelection(position);
		}
		ignoreSelection = true;
		if (jscNodes.size() > 0) {
			selectedId = jscNodes.get(position).id;
			PreferenceHelper.putString(MyApplication.getInstance(), PreferenceHelper.MANUAL_FILE, PreferenceHelper.KEY_SELECTED_ID, selectedId == null ? "" : selectedId);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Sends request 30000 for node id on DATA_EXECUTOR; createRequestCallback handles the
	 * response.
	 */
	public void requestChildData(String id) {

		Map<String, String> params = RequestParams.create("30000");
		params.put("uid", userInfo.getUid());
		params.put("mid", userInfo.getMid());
		params.put("nid", id);
		HttpTask task = new HttpTask(params, createRequestCallback());
		task.executeOnExecutor(HttpTask.DATA_EXECUTOR, new String[0]);
	}

	/**
	 * Builds a NewView from the "apis" JSON and replaces whatever the hotspot container held,
	 * giving the view this fragment's handler.
	 */
	public void showNewView(String s) {

		NewView v = new NewView(MyApplication.getInstance(), s);
		Canvas canvas = v.getmCanvas(); // 获取画布
		if (canvas != null) {
			v.drawCanvas(canvas); // 执行画布初始化操作
		}
		v.setmHandler(handler); // 设置全局handler
		messageContainer.removeAllViews();
		messageContainer.addView(v);
		v.setJson("");
	}

	/**
	 * Reloads by requesting node "1" again, the same request made when the view is created.
	 */
	public void reload() {

		requestChildData("1");
	}


}
