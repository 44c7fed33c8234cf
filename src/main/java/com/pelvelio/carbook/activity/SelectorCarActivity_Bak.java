/*
 * Lets the user pick a car by brand, series and model from lists grouped under index letters.
 * onCreate injects the views, shows a loading indicator, reads the "splash" extra, selects the
 * brand tab in initView and starts a network load through SelectorCarBakLoader. showExpandableList
 * draws one tab: it swaps in a fresh expandable list and binds a letter index whose rows match the
 * list's groups. The letter-keyed maps and the chosen names and ids sit in package-visible fields.
 * The three extract methods reduce a letter-keyed map to its keys in index order.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.MyExpandableAdapter;
import com.pelvelio.carbook.home.activity.BakBackClickListener;
import com.pelvelio.carbook.home.activity.BakChildCallback;
import com.pelvelio.carbook.home.activity.GroupClickListener;
import com.pelvelio.carbook.home.activity.LetterBindingCallback;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.util.adapter.ItemAdapter;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.model.Series;
import com.pelvelio.carbook.model.Year;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("HandlerLeak")
public class SelectorCarActivity_Bak extends BaseActivity {

	protected String brandTitle;
	protected String seriesTitle;
	protected String modelTitle;

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;

	@ViewInject(R.id.top_title)
	private TextView titleView;

	@ViewInject(R.id.selector_listview)
	LinearLayout listContainer;

	@ViewInject(R.id.lv_right_letter)
	ListView letterList;

	@ViewInject(R.id.selector_btnbrand)
	TextView brandButton;

	@ViewInject(R.id.selector_btnseries)
	TextView seriesButton;

	@ViewInject(R.id.selector_btnmodel)
	TextView modelButton;

	/**
	 * Index order used by the extract methods; a map key missing from this array, such as a
	 * lowercase letter, is dropped.
	 */
	private String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	NewCarInfo carInfo;
	Map<String, List<NewCarFour>> carsByLetter;
	/**
	 * Unlike the brand and model maps, this one starts as an empty map rather than null.
	 */
	Map<String, List<Series>> seriesByLetter = new HashMap<String, List<Series>>();
	Map<String, List<Models>> modelsByLetter;
	List<String> letterKeys;
	String brandName, brandId;
	String seriesName, seriesId;
	String modelName, modelId;
	String yearName, yearId;
	List<Year> years;
	/**
	 * Set from the "splash" intent extra in onCreate; false when the extra is absent.
	 */
	boolean fromSplash;

	Handler handler = new SelectorCarBakHandler(this);

	private void initView() {
		backButton.setVisibility(View.VISIBLE);
		brandButton.setSelected(true);
		seriesButton.setSelected(false);
		modelButton.setSelected(false);
		titleView.setText("请选择您的爱车");
		titleView.setTextColor(Color.BLACK);
		backButton.setOnClickListener(new BakBackClickListener(this));
	}

	private void loadData() {
		// With no network, a toast is shown and no loader is started.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, "无网络连接");
			return;
		}
		NetworkUtils.execute(new SelectorCarBakLoader(this));
	}

	// Returns the map's keys that appear in LETTERS, in LETTERS order
	public List<String> extractLetters(Map<String, List<NewCarFour>> letters) {
		List<String> keys = new ArrayList<String>();
		List<String> returnKeys = new ArrayList<String>();
		// A null or empty map yields an empty list rather than null.
		if (letters == null || letters.size() <= 0) {
			return returnKeys;
		}
		for (Entry<String, List<NewCarFour>> entry : letters.entrySet()) {
			keys.add(entry.getKey());
		}
		// Outer loop over LETTERS fixes the order: keys {"B", "#", "A"} come out as ["A", "B",
		// "#"].
		for (String key : LETTERS) {
			for (String k : keys) {
				if (key.equals(k)) {
					returnKeys.add(k);
				}
			}
		}
		keys.clear();
		return returnKeys;
	}

	public void expandAllGroups(ExpandableListView elv) {
		// The count is read once before the loop, so groups expanded inside the loop do not change
		// the bound.
		for (int i = 0, count = elv.getCount(); i < count; i++) {
			elv.expandGroup(i);
		}
	}

	public void bindLetterList(final List<String> letters,
			final ExpandableListView elv, final MyExpandableAdapter adapter) {
		// Letter taps are handled with the same letters, list and adapter, so letter row i must
		// refer to group i.
		letterList.setOnItemClickListener(new SelectorCarBakLetterClickListener(
				this, letters, elv, adapter));
	}

	/**
	 * Tab number passed to the callbacks; it starts at 1, with the brand tab, the first button,
	 * selected in initView; 3 is the series tab and 4 the model tab.
	 */
	int currentTab = 1;

	protected <T> void showExpandableList(int tab, List<String> letterKeys,
			Map<String, List<T>> rowsByLetter) {
		// The list of this tab replaces the one shown.
		currentTab = tab;
		// Each call drops the previous tab's list and builds a new one, so nothing from the old
		// list carries over.
		listContainer.removeAllViews();
		// Only tabs 1, 3 and 4 light a button; any other value leaves all three buttons
		// unselected.
		brandButton.setSelected(currentTab == 1);
		seriesButton.setSelected(currentTab == 3);
		modelButton.setSelected(currentTab == 4);
		View v = LayoutInflater.from(activity).inflate(
				R.layout.expandablelistview_selector, null);
		ExpandableListView elv = (ExpandableListView) v
				.findViewById(R.id.elv_selector);
		listContainer.addView(elv);
		final MyExpandableAdapter adapter = new MyExpandableAdapter<T>(
				letterKeys, rowsByLetter, new BakChildCallback(
						this, currentTab, letterKeys, rowsByLetter));
		elv.setAdapter(adapter);
		// Expansion happens after setAdapter because groups exist only once the adapter is set.
		expandAllGroups(elv);
		setGroupClickListener(elv);
		// The index is built from the same letterKeys as the expandable adapter, which keeps
		// letter positions and group positions aligned.
		ItemAdapter<String> letterAdapter = new ItemAdapter<String>(activity,
				letterKeys, new LetterBindingCallback(this, letterKeys,
						currentTab));
		letterList.setAdapter(letterAdapter);
		bindLetterList(letterKeys, elv, adapter);
		elv.setOnChildClickListener(new SelectorCarBakChildClickListener(this,
				rowsByLetter, letterKeys));
	}

	/**
	 * Same ordering and empty handling as extractLetters, for series maps.
	 */
	public List<String> extractSeriesLetters(Map<String, List<Series>> letters) {
		List<String> keys = new ArrayList<String>();
		List<String> returnKeys = new ArrayList<String>();
		if (letters == null || letters.size() <= 0) {
			return returnKeys;
		}
		for (Entry<String, List<Series>> entry : letters.entrySet()) {
			keys.add(entry.getKey());
		}
		for (String key : LETTERS) {
			for (String k : keys) {
				if (key.equals(k)) {
					returnKeys.add(k);
				}
			}
		}
		keys.clear();
		return returnKeys;
	}

	public void setGroupClickListener(ExpandableListView elv) {
		elv.setOnGroupClickListener(new GroupClickListener(this));
	}

	/**
	 * Same ordering and empty handling as extractLetters, for model maps.
	 */
	public List<String> extractModelLetters(Map<String, List<Models>> letters) {
		List<String> keys = new ArrayList<String>();
		List<String> returnKeys = new ArrayList<String>();
		if (letters == null || letters.size() <= 0) {
			return returnKeys;
		}
		for (Entry<String, List<Models>> entry : letters.entrySet()) {
			keys.add(entry.getKey());
		}
		for (String key : LETTERS) {
			for (String k : keys) {
				if (key.equals(k)) {
					returnKeys.add(k);
				}
			}
		}
		keys.clear();
		return returnKeys;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectorcar);
		ViewUtils.inject(activity);
		// The loading indicator is shown before loadData so it covers the network fetch.
		showDefaultLoading();
		fromSplash = getIntent().getBooleanExtra("splash", false);
		initView();
		loadData();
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
}
