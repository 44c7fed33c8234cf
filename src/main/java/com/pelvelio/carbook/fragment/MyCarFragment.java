/*
 * Shows the user's car card (icon, a brand, year, series and model line, and mileage) and lets the
 * user edit the mileage, last maintenance and insurance start through modal dialogs. Each
 * confirmed edit becomes a request map from RequestParams.create with the user's uid and mid, run
 * by HttpTask on its shared executor. onCreateView injects the annotated views, stores the
 * activity as context and calls initViews, which must run before anything touches prefs,
 * imageLoader or inputMethodManager; onResume then redraws the card from userInfo. onClick routes
 * taps on the card views, by view id, to the matching dialog or picker. A successful mileage
 * update reaches the screen, myCarView and the "mileages" preferences file, while the other
 * updates only toast.
 */
package com.pelvelio.carbook.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.SelectorCarActivity;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.view.MyCarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * Implements View.OnClickListener itself so initViews can register this one object for every
 * tappable card view.
 */
public class MyCarFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.rl_mycar_main_useinfo)
	private RelativeLayout useInfoLayout;
	@ViewInject(R.id.iv_mycar_main_avatar)
	private ImageView avatar;

	@ViewInject(R.id.tv_mycar_main_brand_series)
	private TextView brandSeries;

	@ViewInject(R.id.mycarview)
	MyCarView myCarView;
	@ViewInject(R.id.tv_mycar_mileage_text)
	TextView mileageText;
	@ViewInject(R.id.tv_mycar_curmileages)
	TextView curMileages;

	@ViewInject(R.id.tv_mycar_maintain_nextdate_days)
	private TextView maintainDays;
	@ViewInject(R.id.tv_mycar_next_insurance_days)
	private TextView insuranceDays;
	@ViewInject(R.id.tv_time_buycar)
	private TextView buyTime;


	/**
	 * Set in initViews; showCarInfo uses both, so it must not run before initViews.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Private preferences file named "mileages", opened in initViews; updateMileage stores the
	 * confirmed value under a key of the same name.
	 */
	private SharedPreferences prefs;

	private View rootView;

	/**
	 * The hosting activity, set in onCreateView before initViews opens prefs from it;
	 * openCarSelector casts it to Activity.
	 */
	private Context context;

	/**
	 * Used by the mileage input dialog to hide the soft keyboard after confirming.
	 */
	InputMethodManager inputMethodManager;
	/**
	 * Each dialog field holds the dialog most recently built by its show method, and its listeners
	 * dismiss through that field, so showing a new one replaces the reference.
	 */
	Dialog inputDialog;

	Dialog alertDialog;
	Dialog careMsgDialog;
	Dialog insuranceDialog;
	/**
	 * Fuel choice 1, 2 or 3 from the maintenance dialog's radio group, sent as oiltype. It starts
	 * at 1 and is not reset when a new dialog opens, so a later dialog sends the previous pick
	 * until a button is checked.
	 */
	int selectedIndex = 1;

	/**
	 * Opens a date picker on a fixed initial date, not today, and writes the picked date into tv
	 * as year-month-day without zero padding.
	 */
	private void showDatePicker(final TextView tv) {
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months run from 0 to 11, hence the +1; month index 0 and day 5 end
				// the text in "-1-5".
				tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, 2015, 10, 1).show();
	}

	/**
	 * Sends the new mileage under request code "10015"; nothing on screen changes until the server
	 * reports success.
	 */
	private void updateMileage(final String newMiles) {
		Map<String, String> params = RequestParams.create("10015");
		params.put("uid", userInfo.getUid());
		params.put("mid", userInfo.getMid());
		params.put("currentmiles", newMiles);
		new HttpTask(params, new ResponseCallback() {
			@Override
			protected void onFinish(Map<String, String> paramMap) {
			}

			@Override
			protected void onFailure(int statusCode, String message) {
				// On failure only the server's message is toasted, and the shown mileage keeps its
				// old value.
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onSuccess(Map<String, String> paramMap) {
				// The same string goes to both mileage views, to prefs and to myCarView, so all of
				// them stay in step.
				mileageText.setText(newMiles);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("mileages", newMiles);
				editor.commit();

				myCarView.setCurrentMileages(newMiles);
				curMileages.setText(newMiles);
			}
		}).executeOnExecutor(HttpTask.EXECUTOR);
	}

	// Only the first argument is sent, as the insurance start.
	private void updateInsurance(String startdate, String miles) {
		Map<String, String> params = RequestParams.create("10016");
		params.put("uid", userInfo.getUid());
		params.put("mid", userInfo.getMid());
		params.put("insurancestart", startdate);
		// The insurance term is always sent as "3"; no dialog field changes it.
		params.put("insuranceyear", "3");
		new HttpTask(params, new ResponseCallback() {
							@Override
							protected void onFinish(Map<String, String> paramMap) {
							}

							@Override
							protected void onFailure(int statusCode, String message) {
								Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
							}

							@Override
							protected void onSuccess(Map<String, String> paramMap) {
							}
						}).executeOnExecutor(HttpTask.EXECUTOR);

	}

	/**
	 * Sends the last maintenance mileage, date and fuel type under request code "10016"; the
	 * argument order is miles, date, fuel, which showMileageDialog follows.
	 */
	final void updateMaintain(String lastmiles, String lastdate, String fueltype) {
		Map<String, String> params = RequestParams.create("10016");
		params.put("uid", userInfo.getUid());
		params.put("mid", userInfo.getMid());
		params.put("lastcaredate", lastdate);
		params.put("lastcaremiles", lastmiles);
		params.put("oiltype", fueltype);

		new HttpTask(params, new ResponseCallback() {
			@Override
			protected void onFinish(Map<String, String> paramMap) {
			}

			@Override
			protected void onFailure(int statusCode, String message) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onSuccess(Map<String, String> paramMap) {

				// Success only toasts; no view on this card shows maintenance data, so nothing is
				// redrawn.
				Toast.makeText(getActivity(), "保养记录及周期修改成功", Toast.LENGTH_SHORT).show();
			}
		}).executeOnExecutor(HttpTask.EXECUTOR);
	}

	/**
	 * Builds a two-button notice with a fixed blue title and the given warning in red. With
	 * showToggle true, confirming also opens the car selector; with false, both buttons only
	 * dismiss.
	 */
	private void showAlertDialog(final boolean showToggle, String warning) {
		alertDialog = new Dialog(getActivity(), R.style.dialog);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(R.layout.layout_alert_dialog, null);

		alertDialog.setContentView(layout);

		TextView titleText = (TextView) layout.findViewById(R.id.tv_title);
		titleText.setTextColor(getActivity().getResources().getColor(R.color.blue));
		titleText.setText("温馨提示");
		TextView warning_text = (TextView) layout.findViewById(R.id.tv);
		warning_text.setTextColor(getActivity().getResources().getColor(R.color.red));
		warning_text.setText(warning);

		TextView confirmText = (TextView) layout.findViewById(R.id.tv_confirm);
		TextView cancelText = (TextView) layout.findViewById(R.id.tv_cancel);

		confirmText.setClickable(false);

		confirmText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				if (showToggle) {
					openCarSelector();
				}
			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		// Touches outside do not close it, so the user has to press one of the two buttons; the
		// other dialogs here work the same way.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Needs the injected views and context from onCreateView. Registers this fragment as click
	 * listener on each editable card view and shows the profile notice every time the view is
	 * created.
	 */
	private void initViews() {

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtils.getDisplayOptions();
		prefs = context.getSharedPreferences("mileages", Context.MODE_PRIVATE);

		myCarView.setOnClickListener(this);
		useInfoLayout.setOnClickListener(this);
		buyTime.setOnClickListener(this);
		curMileages.setOnClickListener(this);
		maintainDays.setOnClickListener(this);
		insuranceDays.setOnClickListener(this);

		// Passed false, so confirming this notice just dismisses it.
		showAlertDialog(false, "请完善爱车资料");

	}

	/**
	 * Writes the picked time as hour:minute in 24-hour form without padding, so 9:05 becomes
	 * "9:5"; the picker opens at 12:00.
	 */
	final void showTimePicker(final TextView tView) {
		TimePickerDialog mTimePicker;
		mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
				tView.setText(String.format("%d:%d", hourOfDay, minute));
			}
		}, 12, 00, true);
		mTimePicker.show();
	}

	/**
	 * Runs from onResume, so the card redraws whenever the fragment comes back to the foreground,
	 * such as after the car selector closes.
	 */
	private void refresh() {
		showCarInfo();
	}

	private void showCarInfo() {
		// A null or empty icon URL falls back to the bundled drawable instead of a network load.
		if (TextUtils.isEmpty(userInfo.getCarIcon())) {
			avatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_1));
		} else {
			imageLoader.displayImage(userInfo.getCarIcon(), avatar, displayOptions);
		}
		// Brand B, year Y, series S and model M give "B  ", a line break, then Y, the suffix
		// character, S, a space and M.
		brandSeries.setText(userInfo.getBrand() + "  " + "\n" + userInfo.getYear() + "款"
				+ userInfo.getSeries() + " " + userInfo.getModel());
	}

	/**
	 * Starts the car selector with request code 3 and the "mycar" origin tag, then slides it in
	 * from the right.
	 */
	final void openCarSelector() {
		Intent selectIntent = new Intent(context, SelectorCarActivity.class);
		selectIntent.putExtra(ApiUrls.INTENT_FROM_KEY, "mycar");
		startActivityForResult(selectIntent, 3);
		((Activity) context).overridePendingTransition(R.anim.in_from_right, 0);
	}

	/**
	 * Maintenance dialog: a mileage input, date and time fields filled by pickers, and a fuel
	 * radio group mirrored into selectedIndex.
	 */
	private void showMileageDialog() {
		careMsgDialog = new Dialog(getActivity(), R.style.dialog);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(R.layout.layout_caremsg_dialog, null);

		careMsgDialog.setContentView(layout);

		TextView confirmText = (TextView) layout.findViewById(R.id.tv_confirm);
		TextView cancelText = (TextView) layout.findViewById(R.id.tv_cancel);
		final EditText milesText = (EditText) layout.findViewById(R.id.et_miles);
		final TextView dateText = (TextView) layout.findViewById(R.id.et_date);
		final TextView timeText = (TextView) layout.findViewById(R.id.et_time);
		final RadioGroup rg = (RadioGroup) layout.findViewById(R.id.rg);
		RadioButton rb1 = (RadioButton) layout.findViewById(R.id.one);
		RadioButton rb2 = (RadioButton) layout.findViewById(R.id.two);
		final RadioButton rb3 = (RadioButton) layout.findViewById(R.id.three);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than one and two counts as 3, so the third button needs no case of
				// its own.
				if (checkedId == R.id.one) {
					selectedIndex = 1;
				} else if (checkedId == R.id.two) {
					selectedIndex = 2;
				} else {
					selectedIndex = 3;
				}

			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker(dateText);
			}
		});
		timeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTimePicker(timeText);
			}
		});
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String date = dateText.getText().toString();
				String time = timeText.getText().toString();
				// All three fields must be filled, though the time is only checked and never sent.
				// The dialog closes as soon as the request starts, so a failure shows only as a
				// toast.
				if (!TextUtils.isEmpty(milesText.getText().toString())
						&& !TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
					// selectedIndex + "" turns the choice into "1", "2" or "3".
					updateMaintain(milesText.getText().toString(), date, selectedIndex + "");
					careMsgDialog.dismiss();
				} else {
					Toast.makeText(getActivity(), "请填写完整", Toast.LENGTH_SHORT).show();
				}

			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				careMsgDialog.dismiss();
			}
		});
		careMsgDialog.setCanceledOnTouchOutside(false);
		careMsgDialog.show();
	}

	/**
	 * Asks for the current mileage; opened by a tap on myCarView.
	 */
	private void showModelDialog() {
		inputDialog = new Dialog(getActivity(), R.style.dialog);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(R.layout.layout_input_dialog, null);

		inputDialog.setContentView(layout);

		TextView titleText = (TextView) layout.findViewById(R.id.tv_title);
		titleText.setText("请输入里程数");
		final EditText milesText = (EditText) layout.findViewById(R.id.et);
		TextView confirmText = (TextView) layout.findViewById(R.id.tv_confirm);
		TextView cancelText = (TextView) layout.findViewById(R.id.tv_cancel);

		confirmText.setClickable(false);

		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input keeps the dialog open with a toast; any other text is sent as typed,
				// with no numeric check in this code.
				if (!TextUtils.isEmpty(milesText.getText().toString())) {
					updateMileage(milesText.getText().toString());
					// Hides the soft keyboard before the dialog closes, using the window token of
					// curMileages on the fragment's layout.
					inputMethodManager.hideSoftInputFromWindow(curMileages.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					inputDialog.dismiss();
				} else {
					Toast.makeText(getActivity(), "亲，输入为空哟", Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				inputDialog.dismiss();
			}
		});
		inputDialog.setCanceledOnTouchOutside(false);
		inputDialog.show();
	}

	/**
	 * Insurance dialog, where only the date field feeds the request, as the insurance start.
	 */
	private void showInsuranceDialog() {
		insuranceDialog = new Dialog(getActivity(), R.style.dialog);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(R.layout.layout_isurance_dialog, null);

		insuranceDialog.setContentView(layout);

		TextView confirmText = (TextView) layout.findViewById(R.id.tv_confirm);
		TextView cancelText = (TextView) layout.findViewById(R.id.tv_cancel);
		final TextView milesText = (TextView) layout.findViewById(R.id.et_miles);
		final TextView dateText = (TextView) layout.findViewById(R.id.et_date);
		// The et_miles view here opens a time picker. Its text, which has the form "H:M", is not
		// sent; the picked date is the insurance start.
		milesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showTimePicker(milesText);
			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker(dateText);
			}
		});
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String startDate = dateText.getText().toString();

				// Only the date must be filled; it is passed as both arguments of updateInsurance.
				if (!TextUtils.isEmpty(startDate)) {
					updateInsurance(startDate, startDate);
					insuranceDialog.dismiss();
				} else {
					Toast.makeText(getActivity(), "请填写完整", Toast.LENGTH_SHORT).show();
				}

			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				insuranceDialog.dismiss();
			}
		});

		insuranceDialog.setCanceledOnTouchOutside(false);
		insuranceDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 100 is handled, whatever the request code; data must then carry a
		// "mileages" extra, which reaches mileageText but not prefs or myCarView.
		if (resultCode == 100) {
			String stringExtra = data.getStringExtra("mileages");

			mileageText.setText(stringExtra);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches by view id to the dialog or picker for that card item; an id without a case does
	 * nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_mycar_main_useinfo:
				// Warning shown before changing the car model; confirming it opens the car
				// selector.
				String s = "您确定要更换车型吗，您的爱车信息会被清空哟~（换行）只是想随便看看的话，就到首页去更换车型吧，我们这里不是说换就能换的呢";
				showAlertDialog(true, s);
				break;
			case R.id.tv_mycar_curmileages:
				showMileageDialog();
				break;

			case R.id.tv_mycar_next_insurance_days:
				showInsuranceDialog();
				break;
			case R.id.tv_time_buycar:
				// The picked purchase date is only written into buyTime; nothing is sent or
				// stored.
				showDatePicker(buyTime);

				break;
			case R.id.mycarview:
				showModelDialog();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the container only supplies layout params; injection must come
		// next because initViews reads the injected fields.
		rootView = inflater.inflate(R.layout.activity_mycar, container, false);

		ViewUtils.inject(this, rootView);

		// Must be set before initViews, which opens prefs from it.
		context = getActivity();

		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws after super.onResume so the card shows any userInfo change made while the
		// fragment was away.
		refresh();
	}
}
