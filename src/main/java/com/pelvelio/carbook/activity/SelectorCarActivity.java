/*
 * A four-step car picker that loads a brand tree from the service and lets the user drill down
 * through brand, year, series and model, then submits the chosen model. A pool thread fetches data
 * and posts a message code to mHandler, which updates the screen. Brands, series and models appear
 * in expandable lists grouped by letter, with a letter index on the right; years appear in a plain
 * list. Each step clears mListView and adds a fresh list. The `type` field and the selection
 * fields carry state from one step to the next.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.MyExpandableAdapter;
import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.model.Series;
import com.pelvelio.carbook.model.Year;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.utils.adapterutil.ExpandableListItem;
import com.pelvelio.carbook.utils.adapterutil.ListItem;
import com.pelvelio.carbook.utils.adapterutil.ListItemObjAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @功能描述：车型选择
 */
@SuppressLint("HandlerLeak")
public class SelectorCarActivity extends BaseActivity{
	//品牌Id
	private String brandId;
	//年份Id
	private String yearId;
	//车系Id
	private String seriesId;
	//车型Id
	private String modelId;
	/**
	 * Sorted group keys for the series step; kept in a field because the series child-click
	 * listener reads it after the year click that filled it.
	 */
	private List<String> keySeries;

	/**
	 * Sort order for group keys. The three key-list methods keep only keys found in this array, in
	 * this order.
	 */
	private String[] letter={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.selector_listview)
	private LinearLayout mListView;

	@ViewInject(R.id.selector_btnbrand)
	private Button btnBrand;
	@ViewInject(R.id.selector_btnyear)
	private Button btnYear;
	@ViewInject(R.id.selector_btnseries)
	private Button btnSeries;
	@ViewInject(R.id.selector_btnmodel)
	private Button btnModel;
	@ViewInject(R.id.lv_right_letter)
	private ListView rightLV;

	/**
	 * Submit response; written on the pool thread and read by handler case 1.
	 */
	private NewCarInfo resultSummit;
	/**
	 * Raw car-list response, assigned on the pool thread before message 2 is sent.
	 */
	private String jsonString;
	/**
	 * Letter-to-items maps for the brand, series and model steps;
	 * MyExpandableListItem.getChildView reads whichever map matches its type.
	 */
	private Map<String, List<NewCarFour>> map;
	private Map<String, List<Series>> seriesMap;
	private Map<String, List<Models>> modelsMap;
	protected String brandName;
	protected String seriesName;
	protected String modelName;
	private String yearName;
	/**
	 * Runs on the thread that created the activity. Message 2 parses the car list and builds the
	 * brand step; message 1 handles the submit result.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MUtils.dismissProgressDialog();
			case 1:
				if(resultSummit!=null){
					// On status "100" the choice is copied into getUserInfo, sent back to the
					// caller with result code 100, and the screen closes. The server message is
					// toasted whether or not the status matches.
					if(resultSummit.getStatus().equals("100")){
						getUserInfo.setMid(mid);
						getUserInfo.setBrand(brandName);
						getUserInfo.setYear(yearName);
						getUserInfo.setSeries(seriesName);
						getUserInfo.setModel(modelName);

						// The caller reads the extras "brand", "year", "series" and "model"; the
						// ids are not returned.
						Intent intent=new Intent();
						intent.putExtra("brand", brandName);
						intent.putExtra("year", yearName);
						intent.putExtra("series", seriesName);
						intent.putExtra("model", modelName);
						setResult(100,intent);
						finish();
						context.overridePendingTransition(0,R.anim.leave_from_right);
					}
					MUtils.toast(context ,resultSummit.getMsg());
				}
				MUtils.dismissProgressDialog();
				break;
			case 2:
				MUtils.dismissProgressDialog();
				// An empty response leaves mListView empty; no brand list is built.
				if(!TextUtils.isEmpty(jsonString)){
					map = jsonInfo.getSelectCar50008(jsonString);
					List<String> keyList=getNewCarFourKeyList(map);
					initData(keyList,map);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 1 = brand, 2 = year, 3 = series, 4 = model. Each step sets it before building its adapters,
	 * because the item classes copy the value at construction.
	 */
	private int type=1;//添加标识，用来告诉adapter应该放回哪个item

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectorcar);
		ViewUtils.inject(context);
		initView();
		getNewData();
	};
	/**
	 * 初始化View
	 */
	private void initView() {
		// Only the brand tab starts selected; each later step moves the selection one button to
		// the right.
		btnBrand.setSelected(true);
		btnYear.setSelected(false);
		btnSeries.setSelected(false);
		btnModel.setSelected(false);
		mTitle.setText("请选择您的爱车");
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				context.overridePendingTransition(0,R.anim.leave_from_right);
			}
		});

	}


	/**
	 * 获取车型数据
	 */
	private void getNewData() {
		// Without a network a toast is shown, the load dialog never opens, and nothing is fetched.
		if(HttpUtil.isNetworkAvailable(context)){
			MUtils.showLoadDialog(context,R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					// Blocking call off the main thread; the result reaches the UI only through
					// message 2.
					jsonString = service.getSelectCarList(uid);
					mHandler.sendEmptyMessage(2);
				}
			});
		}else{
			MUtils.toast(context, "无网络连接");
		}
	}

	/**
	 * Builds the brand step from the parsed map and chains the later steps as nested click
	 * listeners. Each step's listener captures the lists from the step before it.
	 */
	protected void initData(final List<String> keyList,final Map<String, List<NewCarFour>> childMap) {
		View view=LayoutInflater.from(context).inflate(R.layout.expandablelistview_selector, null);
		final ExpandableListView exListview=(ExpandableListView)view.findViewById(R.id.elv_selector);
		mListView.addView(exListview);
		final MyExpandableAdapter<NewCarFour> adapterBrand=new MyExpandableAdapter<NewCarFour>(keyList,childMap,new MyExpandableListItem(type,keyList));
		exListview.setAdapter(adapterBrand);
		// Expands every group so all children show at once; isClick then stops groups from being
		// collapsed.
		showAllChild(exListview);
		isClick(exListview);

		ListItemObjAdapter<String> adapterRight=new ListItemObjAdapter<String>(context, keyList, new MyListItem(keyList,type));
		rightLV.setAdapter(adapterRight);
		// Points the letter index at this step's list and adapter, replacing any earlier index
		// listener.
		isSelection(keyList,exListview,adapterBrand);
		//点击品牌完成
		exListview.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Set to 2 before constructing MyListItem, so getView takes the years branch.
				type=2;
				brandName = childMap.get(keyList.get(groupPosition)).get(childPosition).getName();
				brandId=childMap.get(keyList.get(groupPosition)).get(childPosition).getId();
				// Removes the previous step's list so that mListView holds only one list at a
				// time.
				mListView.removeAllViews();
				btnBrand.setSelected(false);
				btnYear.setSelected(true);
				// Hidden for years because the year list is not grouped by letter.
				rightLV.setVisibility(View.GONE);
				View yearView=LayoutInflater.from(context).inflate(R.layout.select_listview, null);
				ListView listview=(ListView)yearView.findViewById(R.id.lv_selector);
				mListView.addView(listview);
				final List<Year> years = childMap.get(keyList.get(groupPosition)).get(childPosition).getYears();
				ListItemObjAdapter<Year> adapterYear=new ListItemObjAdapter<Year>(context, years, new MyListItem(type,years));
				listview.setAdapter(adapterYear);
				//点击品牌后完成，点击listview
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						yearName = years.get(position).getName();
						yearId = years.get(position).getId();
						btnBrand.setSelected(false);
						btnYear.setSelected(false);
						btnSeries.setSelected(true);
						mListView.removeAllViews();
						// Set to 3 before creating MyExpandableListItem, so getChildView reads
						// seriesMap.
						type = 3;
						View eview = LayoutInflater.from(context).inflate(R.layout.expandablelistview_selector, null);
						final ExpandableListView exListview = (ExpandableListView) eview.findViewById(R.id.elv_selector);
						// Overwrites the field that getChildView reads. It must be assigned before
						// the list is shown.
						seriesMap = years.get(position).getSeries();
						keySeries=getKeyList(seriesMap);
						final MyExpandableAdapter<Series> adapterBrand = new MyExpandableAdapter<Series>(keySeries, seriesMap,new MyExpandableListItem(type,keySeries));
						exListview.setAdapter(adapterBrand);
						rightLV.setVisibility(View.VISIBLE);
						ListItemObjAdapter<String> adapterRight = new ListItemObjAdapter<String>(context, keySeries, new MyListItem(keySeries,type));
						rightLV.setAdapter(adapterRight);
						isSelection(keySeries, exListview,adapterBrand);
						showAllChild(exListview);
						isClick(exListview);

						mListView.addView(exListview);
						exListview.setOnChildClickListener(new OnChildClickListener() {
							@Override
							public boolean onChildClick(ExpandableListView parent, View v,
									int groupPosition, int childPosition, long id) {
								seriesName = seriesMap.get(keySeries.get(groupPosition)).get(childPosition).getName();
								seriesId=seriesMap.get(keySeries.get(groupPosition)).get(childPosition).getId();
								btnBrand.setSelected(false);
								btnYear.setSelected(false);
								btnSeries.setSelected(false);
								btnModel.setSelected(true);
								// Set to 4 so the model rows read modelsMap.
								type = 4;
								mListView.removeAllViews();
								View view = LayoutInflater.from(context).inflate(R.layout.expandablelistview_selector, null);
								final ExpandableListView exListview = (ExpandableListView) view.findViewById(R.id.elv_selector);
								// Overwrites modelsMap, which the model child listener and
								// getChildView both read.
								modelsMap = seriesMap.get(keySeries.get(groupPosition)).get(childPosition).getModels();
								final List<String> modelsKeyList=getModelsKeyList(modelsMap);
								final MyExpandableAdapter<Models> adapterBrand = new MyExpandableAdapter<Models>(modelsKeyList, modelsMap,new MyExpandableListItem(type,modelsKeyList));
								exListview.setAdapter(adapterBrand);

								rightLV.setVisibility(View.VISIBLE);
								ListItemObjAdapter<String> adapterRight = new ListItemObjAdapter<String>(context, modelsKeyList, new MyListItem(modelsKeyList,type));
								rightLV.setAdapter(adapterRight);
								isSelection(modelsKeyList, exListview,adapterBrand);
								showAllChild(exListview);
								isClick(exListview);

								mListView.addView(exListview);
								//点击车系后完成，点击车型
								exListview.setOnChildClickListener(new OnChildClickListener() {
									@Override
									public boolean onChildClick(ExpandableListView parent,View v, int groupPosition, int childPosition,long id) {
										modelName = modelsMap.get(modelsKeyList.get(groupPosition)).get(childPosition).getModel();
										// mid is an inherited field; submit and handler case 1
										// both use it.
										mid=modelsMap.get(modelsKeyList.get(groupPosition)).get(childPosition).getId();
										summitChangeCar();
										// Returning false leaves the default child-click handling
										// in place.
										return false;
									}

									/**
									 * 提交改车
									 */
									private void summitChangeCar() {
										if(HttpUtil.isNetworkAvailable(context)){
											MUtils.showLoadDialog(context,R.string.load_text);
											HttpUtil.execute(new Runnable() {
												@Override
												public void run() {
													// The response is stored in resultSummit before
													// message 1 is posted, so the handler sees it.
													resultSummit = service.summitChangeCar(uid,brandId,yearId,seriesId,mid);
													mHandler.sendEmptyMessage(1);
												}
											});
										}else{
											MUtils.toast(context, "无网络连接");
										}
									}
								});

								return false;
							}
						});
					}
				});
				return false;
			}
		});
	}


	/**
	 * Callers invoke this right after setAdapter, when no group is expanded, so the count read
	 * once at the start equals the number of groups. Expanding groups inside the loop does not
	 * change the bound.
	 */
	public void showAllChild(ExpandableListView exListView){
		int count=exListView.getCount();
		for( int i=0; i < count; i++ ){
			exListView.expandGroup(i);
		}
	}

	/**
	 * Returning true consumes every group click, so a letter header can neither collapse nor
	 * expand its group.
	 */
	public void isClick(ExpandableListView exListvView){
		exListvView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	/**
	 * Jumps the list to the group for the tapped letter. Map keys are unique, so only i ==
	 * position matches; for keys [A, B, D], tapping D selects group 2. Resetting the adapter
	 * collapses the groups, so showAllChild expands them again.
	 */
	public void isSelection(final List<String> keyList,final ExpandableListView exListview,final MyExpandableAdapter adapter){
		rightLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int size=keyList.size();
				for (int i = 0; i <size; i++) {
					if(keyList.get(position).equals(keyList.get(i))){
						exListview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						exListview.setSelectedGroup(i);
						showAllChild(exListview);
					}
				}
			}
		});
	}



	/**
	 * Renders letter headers and child rows for the grouped steps. `type` picks which activity map
	 * supplies the child text.
	 */
	class MyExpandableListItem implements ExpandableListItem {
		private LayoutInflater inflater = LayoutInflater.from(context);
		private int type;
		private List<String> keyList;
		public MyExpandableListItem(int type,List<String> keyList) {
			this.type=type;
			this.keyList=keyList;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_selector, parent,false);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.item_selctor_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The header shows the group key itself, such as "A".
			holder.text.setText(keyList.get(groupPosition));
			int color=context.getResources().getColor(R.color.selector_parent);
			convertView.setBackgroundColor(color);

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_selector, parent,false);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.item_selctor_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Striped rows: childPosition 0 gets greybg, 1 gets white, 2 gets greybg again.
			if (childPosition % 2 == 0) {
				int color=context.getResources().getColor(R.color.greybg);
				convertView.setBackgroundColor(color);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}

			// Case 2 never occurs here, because the year step uses MyListItem instead.
			switch (type) {
			case 1:
				if (map == null || map.size() <= 0) {
				} else {
					// Looks up the child in the activity's current map by group key and child
					// index, so the map must match the key list this item was built with.
					NewCarFour newCarFour = map.get(keyList.get(groupPosition)).get(childPosition);
					if (newCarFour == null || TextUtils.isEmpty(newCarFour.getName())) {
					} else {
						holder.text.setText(newCarFour.getName());
					}
				}
				break;
			case 3:
				if (seriesMap == null || seriesMap.size() <= 0) {
				} else {
					Series series = seriesMap.get(keyList.get(groupPosition)).get(childPosition);
					if (series == null || TextUtils.isEmpty(series.getName())) {
					} else {
						holder.text.setText(series.getName());
					}
				}
				break;
			case 4:
				if (modelsMap == null || modelsMap.size() <= 0) {
				} else {
					Models models = modelsMap.get(keyList.get(groupPosition)).get(childPosition);
					if (models == null || TextUtils.isEmpty(models.getModel())) {
					} else {
						holder.text.setText(models.getModel());
					}
				}
				break;
			default:
				break;
			}
			return convertView;
		}
	}

	/**
	 * One row class for two lists: the years constructor serves type 2, and the string constructor
	 * serves the letter index.
	 */
	class MyListItem implements ListItem{
		private LayoutInflater mIfInflater ;
		private int type;
		private List<Year> years;
		private List<String> list;
		public MyListItem(int type,List<Year> years) {
			mIfInflater = LayoutInflater.from(context);
			this.type=type;
			this.years=years;
		};

		public MyListItem(List<String> list,int type) {
			mIfInflater = LayoutInflater.from(context);
			this.list=list;
			this.type=type;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if(view==null){
				view=mIfInflater.inflate(R.layout.item_selector, null);
				holder=new ViewHolder();
				holder.text = (TextView)view.findViewById(R.id.item_selctor_name);
				view.setTag(holder);
			}else {
				holder=(ViewHolder) view.getTag();
			}
			// Year rows get text and stripes; letter-index rows get the key text only.
			if(type==2){
				holder.text.setText(years.get(position).getName());
				if (position % 2 == 0) {
					int color=context.getResources().getColor(R.color.greybg);
					view.setBackgroundColor(color);
				} else {
					view.setBackgroundColor(Color.WHITE);
				}
			}else {
				((LayoutParams)holder.text.getLayoutParams()).leftMargin=0;
				holder.text.setText(list.get(position));
			}
			return view;
		}
	}
	//保存类
	class ViewHolder {
		TextView text;
	}

	/**
	 * Collects the map keys, then emits them in the order of `letter`. For keys {"B", "#", "A",
	 * "x"} the result is [A, B, #]; "x" is dropped. A null or empty map returns an empty list.
	 */
	public List<String> getNewCarFourKeyList(Map<String, List<NewCarFour>> series) {
		List<String> letterKey = new ArrayList<String>();
		ArrayList<String> sortKey= new ArrayList<String>();
		if (series != null && series.size() > 0) {
			Iterator<?> iter = series.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				letterKey.add(key);
			}
			for (String string : letter) {
				for (String sortStr : letterKey) {
					if (string.equals(sortStr)) {
						sortKey.add(sortStr);
					}
				}
			}
		}
		// Only the temporary key list is cleared; the sorted list is a separate object and is
		// returned intact.
		letterKey.clear();
		return sortKey;
	}

	/**
	 * Same letter ordering as getNewCarFourKeyList, applied to the series map for the series step.
	 */
	public List<String> getKeyList(Map<String, List<Series>> series) {
		List<String> letterKey = new ArrayList<String>();
		ArrayList<String> sortKey= new ArrayList<String>();
		if (series != null && series.size() > 0) {
			Iterator<?> iter = series.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				letterKey.add(key);
			}
			for (String string : letter) {
				for (String sortStr : letterKey) {
					if (string.equals(sortStr)) {
						sortKey.add(sortStr);
					}
				}
			}
		}
		letterKey.clear();
		return sortKey;
	}

	/**
	 * Same letter ordering again, for the model groups; keys outside `letter` are dropped here as
	 * well.
	 */
	public List<String> getModelsKeyList(Map<String, List<Models>> series) {
		List<String> letterKey = new ArrayList<String>();
		ArrayList<String> sortKey= new ArrayList<String>();
		if (series != null && series.size() > 0) {
			Iterator<?> iter = series.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				letterKey.add(key);
			}
			for (String string : letter) {
				for (String sortStr : letterKey) {
					if (string.equals(sortStr)) {
						sortKey.add(sortStr);
					}
				}
			}
		}
		letterKey.clear();
		return sortKey;
	}
}
