/*
 * Shows the user's car. Avatar, brand, year, series and model come from userInfo, which
 * BaseFragment supplies, and a network load runs through LoadCarDataCallback. onCreateView injects
 * the views, prepares the image loader and a private "mileages" preferences file, starts the load,
 * wires the listeners and binds the car info. Taps open car selection, login when no uid is
 * stored, new-mileage entry, or the cost list. Only new-mileage entry is started for a result, and
 * its "mileages" extra is shown in mileageText.
 */
package com.pelvelio.carbook.my_car.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.home.activity.SelectorCarActivity;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.my_car.activity.MyCarNewMileageActivity;
import com.pelvelio.carbook.my_car.activity.MyCarTotalCastActivity;
import com.pelvelio.carbook.view.MyCarView;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

public class MyCarFragment extends BaseFragment implements View.OnClickListener {

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	private View rootView;

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;
	@ViewInject(R.id.top_title)
	private TextView titleView;

	@ViewInject(R.id.top_back_btn_right)
	private ImageView rightButton;

	@ViewInject(R.id.iv_mycar_main_avatar)
	private ImageView avatarView;
	@ViewInject(R.id.tv_mycar_main_brand_series)
	private TextView brandSeriesText;
	@ViewInject(R.id.rl_mycar_main_useinfo)
	private RelativeLayout useInfoLayout;

	@ViewInject(R.id.mycarview)
	MyCarView carView;
	@ViewInject(R.id.tv_mycar_mileage_text)
	TextView mileageText;
	@ViewInject(R.id.tv_mycar_curmileages)
	TextView currentMileage;
	@ViewInject(R.id.tv_mycar_userwarn)
	TextView userWarnText;
	@ViewInject(R.id.tv_mycar_maintain_nextdate_days)
	TextView maintainDays;
	@ViewInject(R.id.tv_mycar_next_insurance_days)
	TextView insuranceDays;
	@ViewInject(R.id.rl_mycar_total_cost)
	private RelativeLayout totalCostLayout;

	String jsonString;

	SharedPreferences mileagePrefs;

	private Context context;

	private boolean justCreated = false;

	Handler handler = new MyCarFragmentHandler(this);

	private void initViews() {
		titleView.setText("我的爱车");

		backButton.setOnClickListener(this);

		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.gerenzhongxin);

		carView.setOnClickListener(this);
		useInfoLayout.setOnClickListener(this);
		totalCostLayout.setOnClickListener(this);
	}

	private void bindCarInfo() {
		// The avatar loads only when its value is non-empty; otherwise avatarView keeps its
		// current image.
		if (!TextUtils.isEmpty(userInfo.getAvatar())) {
			imageLoader.displayImage(userInfo.getAvatar(), avatarView, imageOptions);
		}
		// Each part falls back to "" so null never reaches the text, but the separators stay. With
		// only a brand set, the text is the brand, two spaces, a line break, then a single space.
		String brandText = "";
		if (!TextUtils.isEmpty(userInfo.getBrand())) {
			brandText = userInfo.getBrand();
		}
		String yearText = "";
		if (!TextUtils.isEmpty(userInfo.getYear())) {
			yearText = userInfo.getYear();
		}
		String seriesText = "";
		if (!TextUtils.isEmpty(userInfo.getSeries())) {
			seriesText = userInfo.getSeries();
		}
		String modelText = "";
		if (!TextUtils.isEmpty(userInfo.getModel())) {
			modelText = userInfo.getModel();
		}
		brandSeriesText.setText(brandText + "  " + yearText + "\n" + seriesText
				+ " " + modelText);
	}

	/**
	 * Returns the largest element, or 0 for a null or empty list, so an empty list can't be told
	 * apart from one whose largest value is 0.
	 */
	public int findMaxValue(ArrayList<Integer> elements) {
		int maxValueIndex = 0;
		int maxValue = 0;
		if (elements == null || elements.size() == 0) {
			return maxValue;
		} else if (elements != null && elements.size() == 1) {
			maxValue = elements.get(0);
			return maxValue;
		} else {
			// Starting from the first element rather than 0 keeps all-negative lists right: for
			// [-5, -2, -7] the result is -2.
			maxValue = elements.get(0);
			// Each pass compares the current best with the next element, and i stops at size - 2
			// so i + 1 reaches the last index. For [3, 9, 4], the index moves from 0 to 1 at 9,
			// then 4 loses, giving 9. Because the test is strict, equal values keep the earlier
			// index.
			for (int i = 0; i < elements.size() - 1; i++) {
				if (elements.get(maxValueIndex) < elements.get(i + 1)) {
					maxValueIndex = i + 1;
					maxValue = elements.get(maxValueIndex);
				}
			}
			return maxValue;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_mycar, container, false);
		ViewUtils.inject(this, rootView);

		// context is the host activity; the preferences, intents and transition casts below all
		// depend on it.
		context = getActivity();

		imageLoader = ImageLoader.getInstance();

		imageOptions = ImageOptionsUtils.getDisplayOptions();

		mileagePrefs = context.getSharedPreferences("mileages", Context.MODE_PRIVATE);

		// Set here so the onResume that follows creation skips rebinding and reloading.
		justCreated = true;

		// The request starts before initViews and bindCarInfo; bindCarInfo then shows whatever
		// userInfo already holds.
		loadCarData();

		initViews();

		bindCarInfo();
		return rootView;
	}

	public void loadCarData() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			NetworkUtils.execute(new LoadCarDataCallback(this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 is handled, whatever the request code, and the child's "mileages"
		// string is shown as given.
		if (resultCode == 100) {
			String mileages = data.getStringExtra("mileages");
			mileageText.setText(mileages);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mycar_main_useinfo:
			Intent selectCarIntent = new Intent(context,
					SelectorCarActivity.class);
			startActivity(selectCarIntent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					0);
			break;
		case R.id.top_back_btn_right:
			// With a stored uid the right button does nothing; only a missing or empty uid opens
			// login.
			if (TextUtils.isEmpty(userInfo.getUid())) {

				Intent selectLoginIntent = new Intent(context,
						LoginActivity.class);

				startActivity(selectLoginIntent);
				((Activity) context).overridePendingTransition(
						R.anim.activity_open, 0);
			}

			break;
		case R.id.mycarview:
			Intent newMileageIntent = new Intent(context,
					MyCarNewMileageActivity.class);
			// The new-mileage screen must finish with result code 100 for its mileage to show
			// here.
			startActivityForResult(newMileageIntent, 100);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					0);
			break;

		case R.id.rl_mycar_total_cost:
			Intent totalCastIntent = new Intent(context,
					MyCarTotalCastActivity.class);
			// Started without a result, so cost edits made there never come back to this screen.
			startActivity(totalCastIntent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming after the first time refreshes the shown info from userInfo and then fetches
		// again, since data may have changed while away.
		if (justCreated) {
			justCreated = false;
		} else {
			bindCarInfo();
			loadCarData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
