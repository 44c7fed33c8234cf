/*
 * Shows search results handed over as a JSON string in the "data" intent extra. onCreate sets the
 * layout, injects the views, wires the back button and item taps in initView, then loadResults
 * parses the JSON with gson into NewCarModel items and binds them to the ListView through an
 * ItemAdapter. Tapping a row opens DetailsActivity with a detail URL chosen by that row's type,
 * and the back button finishes the activity.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.adapter.ItemAdapter;
import com.pelvelio.carbook.util.adapter.ItemCallback;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchSuccessActivity extends BaseActivity implements
		OnItemClickListener {
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;
	@ViewInject(R.id.top_title)
	private TextView titleView;
	@ViewInject(R.id.lv)
	private ListView listView;
	private ItemAdapter<NewCarModel> resultAdapter;
	/**
	 * loadResults replaces this with the parsed list, so the empty list only stands until onCreate
	 * has run.
	 */
	List<NewCarModel> results = new ArrayList<NewCarModel>();

	private void initView() {
		backButton.setOnClickListener(this);
		titleView.setText("搜索结果");
		listView.setOnItemClickListener(this);
	}

	private void loadResults() {
		String json = getIntent().getStringExtra("data");
		// gson needs the full generic list Type from SearchResultListType to build NewCarModel
		// elements; a bare List class carries no element type.
		Type type = new SearchResultListType(this).getType();
		results = gson.fromJson(json, type);
		resultAdapter = new ItemAdapter<NewCarModel>(this, results,
				createItemCallback());
		listView.setAdapter(resultAdapter);
	}

	private ItemCallback createItemCallback() {
		return new SearchResultItemCallback(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_success);
		// Must run after setContentView and before initView, because the @ViewInject fields stay
		// null until injection.
		ViewUtils.inject(this);
		initView();
		loadResults();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String url = null;
		NewCarModel result = (NewCarModel) parent
				.getItemAtPosition(position);
		// The type string drives both the detail URL and the "type" extra.
		String articleType = result.getType();
		// The result type selects which detail page URL the id is appended to
		if (articleType != null) {
			if (articleType.equals("1")) {
				url = ApiUrls.DETAIL_URL_TYPE_1();
			} else if (articleType.equals("2")) {
				url = ApiUrls.DETAIL_URL_TYPE_2();
			} else if (articleType.equals("3")) {
				url = ApiUrls.DETAIL_URL_TYPE_3();
			}
		}
		Intent intent = new Intent(activity, DetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", result.getId());
		// A missing type is sent as 1, and "2" is sent as 2; a non-numeric type makes
		// Integer.valueOf throw NumberFormatException.
		bundle.putInt("type",
				result.getType() == null ? 1 : Integer.valueOf(result.getType()));
		bundle.putString("title", "详情");
		// The id is appended directly to the type's base URL, so an id "42" gives that base
		// followed by "42".
		bundle.putString("url", url+result.getId());
		intent.putExtras(bundle);
		startActivity(intent);
		// Slides the details page in from the left with no exit animation for this page (0).
		activity.overridePendingTransition(R.anim.in_from_left, 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics needs every onResume report matched by an onPause report to measure time on
		// this page.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
