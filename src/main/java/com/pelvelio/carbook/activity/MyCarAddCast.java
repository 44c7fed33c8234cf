/*
 * Shows a form for adding one car expense record, chosen by the int "type" extra (0 oil, 1
 * maintenance, 2 insurance, 3 repair, 4 other), and uploads it. onCreate reads the saved mileage,
 * inflates only that type's ViewStub and binds its views, so each later switch on type touches
 * only the fields that were bound. Seek bars fill the money fields; for oil, the money and volume
 * bars drive each other through the price picked in MyCarOilPriceActivity. The send button reads
 * the form and queues the upload on a worker thread, whose reply mHandler shows as a toast; when a
 * network is present the screen then finishes at once, returning the type as result code and the
 * entered money as an extra.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.my_car.activity.MyCarOilPriceActivity;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for the title-bar buttons, the date rows, the oil-type row and
 * every money bar, so onClick branches on the view id and onProgressChanged on type.
 */
public class MyCarAddCast extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	private static final int DATA_PICKER_ID = 1;

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;

	@ViewInject(R.id.top_back_btn_right)
	private ImageView mSend;

	@ViewInject(R.id.top_title)
	private TextView mTitle;

	/**
	 * Set by showLayout before initView copies it into the title bar; stays null for a type
	 * outside 0 to 4.
	 */
	private String title;

	/**
	 * Preferences file "mileages", holding the last saved odometer reading under "curmileages";
	 * read in onCreate and rewritten whenever an oil record is sent.
	 */
	private SharedPreferences sp;

	private SeekBar sbOilVolume, sbOilMoney, sbInsuranceMoney,
			sbMaintainMoney, sbRepairMoney, sbOtherMoney;

	private EditText etOilVolum, etInsuranceCompanyid, etMaintainMoney,
			etMiantainCurmileages, etMiantainDetails, etMiantainAddress,
			etMaintainComments, etInsuranceNumyear, etInsuranceDetails,
			etInsuranceMoney, etInsuranceComments, etOilAddress,
			etOilMoney, etRepairMoney, etRepairDetails, etRepairAddress,
			etRepairComments, etRepairCurmileages, etOtherMoney,
			etOtherAddress, etOtherComments, etOilCurmileages,
			etOilComments;
	
	private TextView tvOilLastmileages, tvOilAvgconsume,
			tvOilPrice, tvOilType, tvOilAddtime, tvMaintainAddtime,
			tvInsuranceDatatime, tvRepairDatatime, tvOtherDatatime;

	private RelativeLayout rlOilAddtime, rlMaintainAddtime,rlInsuranceDatatime,
			rlRepairDatatime, rlOtherDatatime,rlOilType, rlOtherAddress,
			rlInsuranceDetails, rlInsuranceNumyear;

	/**
	 * Form kind from the launching intent, 0 to 4; it picks the inflated stub, the upload call,
	 * the seek-bar target and the result code.
	 */
	private int type;
	/**
	 * stringDateShort is today's date at creation, used as the first date text; oiltype comes from
	 * the price screen and gates the oil bars; jsonString carries the server reply from the worker
	 * thread to mHandler; myMoney is the amount handed back to the caller.
	 */
	private String stringDateShort, oiltype, jsonString, myMoney;
	/**
	 * curmileages starts as the saved reading; price is the unit price string returned by the
	 * price screen.
	 */
	private String curmileages, price;
	/**
	 * Last date accepted from the picker, formatted as yyyy-MM-dd.
	 */
	private String myTime;

	private boolean isMoney = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_addcast_activity);
		// Fills the @ViewInject fields, so it must follow setContentView for the title-bar views
		// to be found.
		ViewUtils.inject(context);
		sp = getSharedPreferences("mileages", MODE_PRIVATE);
		// Falls back to "0" when no reading has been saved yet; the oil form shows it as both last
		// and current mileage.
		curmileages = sp.getString("curmileages", "0");
		Intent intent = getIntent();
		// The launching intent must carry an int "type" extra.
		type = intent.getExtras().getInt("type");
		stringDateShort = getStringDateShort();
		// showLayout sets title, so it has to run before initView reads it.
		showLayout(type);

		initView();

	}

	private void initView() {
		mTitle.setText(title);
		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mSend.setVisibility(View.VISIBLE);
		mSend.setImageResource(R.drawable.comment_send);
	}

	/**
	 * 通过不同类型的传入进来的数据，从而加载ViewStub
	 */
	public void showLayout(int type) {
		// Only the chosen form's stub is inflated and bound; the other forms' fields stay null,
		// which is why sendContent and onProgressChanged switch on the same type. Any other value
		// inflates nothing.
		switch (type) {
		case 0:
			title = "油耗";
			ViewStub oilStub = (ViewStub) findViewById(R.id.vs_add_oil);
			oilStub.inflate();
			oilInitView();
			break;
		case 1:
			title = "保养";
			ViewStub maintainStub = (ViewStub) findViewById(R.id.vs_add_maintain);
			maintainStub.inflate();
			maintainInitView();
			break;
		case 2:
			title = "保险";
			ViewStub insuranceStub = (ViewStub) findViewById(R.id.vs_add_insurance);
			insuranceStub.inflate();
			insuranceInitView();
			break;
		case 3:
			title = "维修";
			ViewStub repairStub = (ViewStub) findViewById(R.id.vs_add_repair);
			repairStub.inflate();
			repairInitView();
			break;
		case 4:
			title = "其它";
			ViewStub otherStub = (ViewStub) findViewById(R.id.vs_add_other);
			otherStub.inflate();
			otherinitView();
			break;
		}

	}

	/***
	 * 组件初始化
	 */
	public void oilInitView() {
		rlOilAddtime = (RelativeLayout) findViewById(R.id.rl_oil_add_oil_time);
		tvOilAddtime = (TextView) findViewById(R.id.tv_oil_add_oil_addtime);

		rlOilType = (RelativeLayout) findViewById(R.id.rl_oil_add_oil_oiltype);
		tvOilType = (TextView) findViewById(R.id.tv_oil_add_oil_oiltype);

		tvOilPrice = (TextView) findViewById(R.id.tv_oil_add_oil_oilprice);

		sbOilMoney = (SeekBar) findViewById(R.id.pb_oil_add_oil_money);
		etOilMoney = (EditText) findViewById(R.id.et_oil_add_oil_money);

		sbOilVolume = (SeekBar) findViewById(R.id.pb_oil_add_oil_volume);
		etOilVolum = (EditText) findViewById(R.id.et_oil_add_oil_volume);
		
		etOilCurmileages = (EditText) findViewById(R.id.et_oil_add_oil_curmileages);

		tvOilLastmileages = (TextView) findViewById(R.id.tv_oil_add_oil_lastmileages);

		tvOilAvgconsume = (TextView) findViewById(R.id.tv_oil_add_oil_avgconsume);

		etOilAddress = (EditText) findViewById(R.id.et_oil_add_oil_address);

		etOilComments = (EditText) findViewById(R.id.et_oil_add_oil_comments);

		// 上次公里数和当前公里数都以保存的公里数为初值
		tvOilLastmileages.setText(curmileages + "公里");
		etOilCurmileages.setText(curmileages );
		tvOilAddtime.setText(stringDateShort);

		rlOilAddtime.setOnClickListener(this);
		sbOilMoney.setOnSeekBarChangeListener(this);
		sbOilVolume.setOnSeekBarChangeListener(this);
		// The price row opens MyCarOilPriceActivity; the oil bars cannot convert until that price
		// has come back.
		rlOilType.setOnClickListener(this);

	}

	public void maintainInitView() {
		rlMaintainAddtime = (RelativeLayout) findViewById(R.id.rl_maintain_add_maintain_datetime);
		tvMaintainAddtime = (TextView) findViewById(R.id.tv_maintain_add_maintain_datetime);

		sbMaintainMoney = (SeekBar) findViewById(R.id.pb_maintain_add_maintain_money);
		etMaintainMoney = (EditText) findViewById(R.id.et_maintain_add_maintain_money);

		etMiantainCurmileages = (EditText) findViewById(R.id.et_maintain_add_maintain_curmileages);

		etMiantainAddress = (EditText) findViewById(R.id.et_maintain_add_maintain_address);

		etMiantainDetails = (EditText) findViewById(R.id.et_maintain_add_maintain_details);

		etMaintainComments = (EditText) findViewById(R.id.et_maintain_add_maintain_comments);

		
		// Maintenance and repair prefill the mileage field with the saved reading.
		etMiantainCurmileages.setText(curmileages);

		tvMaintainAddtime.setText(stringDateShort);
		rlMaintainAddtime.setOnClickListener(this);
		sbMaintainMoney.setOnSeekBarChangeListener(this);
	}

	public void insuranceInitView() {
		rlInsuranceDatatime = (RelativeLayout) findViewById(R.id.rl_insurance_add_insurance_datetime);
		tvInsuranceDatatime = (TextView) findViewById(R.id.tv_insurance_add_insurance_datetime);
		sbInsuranceMoney = (SeekBar) findViewById(R.id.pb_insurance_add_insurance_money);
		etInsuranceMoney = (EditText) findViewById(R.id.et_insurance_add_insurance_money);

		etInsuranceCompanyid = (EditText) findViewById(R.id.et_insurance_add_insurance_companyid);

		etInsuranceComments = (EditText) findViewById(R.id.et_insurance_add_insurance_comments);

		etInsuranceNumyear = (EditText) findViewById(R.id.et_insurance_add_insurance_numyear);

		etInsuranceDetails = (EditText) findViewById(R.id.et_insurance_add_insurance_details);

		

		// Today's date is the default; the date picker can replace it with a date no later than
		// today.
		tvInsuranceDatatime.setText(stringDateShort);
		rlInsuranceDatatime.setOnClickListener(this);
		sbInsuranceMoney.setOnSeekBarChangeListener(this);
	}

	public void repairInitView() {
		rlRepairDatatime = (RelativeLayout) findViewById(R.id.rl_repair_add_repair_datetime);
		tvRepairDatatime = (TextView) findViewById(R.id.tv_repair_add_repair_datetime);

		sbRepairMoney = (SeekBar) findViewById(R.id.pb_repair_add_repair_money);
		etRepairMoney = (EditText) findViewById(R.id.et_repair_add_repair_money);

		etRepairCurmileages = (EditText) findViewById(R.id.et_repair_add_repair_curmileages);

		etRepairDetails = (EditText) findViewById(R.id.et_repair_add_repair_details);

		etRepairAddress = (EditText) findViewById(R.id.et_repair_add_repair_address);

		etRepairComments = (EditText) findViewById(R.id.et_repair_add_repair_comments);


		etRepairCurmileages.setText(curmileages);
		tvRepairDatatime.setText(stringDateShort);
		rlRepairDatatime.setOnClickListener(this);
		sbRepairMoney.setOnSeekBarChangeListener(this);
	}

	
	
	public void otherinitView() {
		rlOtherDatatime = (RelativeLayout) findViewById(R.id.rl_ohter_add_ohter_datetime);
		tvOtherDatatime = (TextView) findViewById(R.id.tv_ohter_add_ohter_datetime);

		sbOtherMoney = (SeekBar) findViewById(R.id.pb_ohter_add_ohter_money);
		etOtherMoney = (EditText) findViewById(R.id.et_ohter_add_ohter_money);

		etOtherAddress = (EditText) findViewById(R.id.et_ohter_add_ohter_address);

		etOtherComments = (EditText) findViewById(R.id.et_ohter_add_ohter_comments);
		


		rlOtherDatatime.setOnClickListener(this);
		sbOtherMoney.setOnSeekBarChangeListener(this);

		tvOtherDatatime.setText(stringDateShort);
	}

	// 对点击事件进行监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			// Leaving without sending returns an empty amount to the caller.
			myMoney = "";
			backForResult();
			break;
		case R.id.top_back_btn_right:
			sendContent();
			break;
		// 添加保险处
		case R.id.rl_insurance_add_insurance_datetime:
			// 显示时间选择器对话框
			showDialog(DATA_PICKER_ID);
			
			break;
			
		case R.id.rl_oil_add_oil_oiltype:
			// The chosen fuel comes back through onActivityResult.
			Intent intent = new Intent(context,
					MyCarOilPriceActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Keyed on the result code, not the request code: the price screen is expected to
			// reply with code 100 and the extras name, price and oiltype.
			if (resultCode == 100) {
				String	name = data.getStringExtra("name");
				price = data.getStringExtra("price");
				oiltype = data.getStringExtra("oiltype");
				
				tvOilType.setText(name);
				// The "元/L" suffix is what onProgressChanged cuts off again to read the price; a
				// price of "7.5" shows as 7.5元/L.
				tvOilPrice.setText(price + "元/L");
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 返回并携带信息结果
	public void backForResult() {
		Intent intent = new Intent();
		intent.putExtra("money", myMoney);
		// The form type doubles as the result code, so the caller can tell which kind of record
		// the money belongs to.
		setResult(type, intent);
		finish();
		// Called after finish() so this exit animation replaces the default one.
		context.overridePendingTransition(0, R.anim.leave_from_right);
	}

	// 发送内容
	public void sendContent() {

		// Each branch reads its own form, sets myMoney and, when a network is present, posts the
		// matching service call to HttpUtil; the worker stores the reply in jsonString and signals
		// mHandler with message 0.
		switch (type) {
		case 0:
			// 传入时间，当前公里数，加几升油，油价格，油的类型，加油地点，备注
			final String datetime = getStringDateShort();
			final String curmileages = etOilCurmileages.getText().toString();
			// 存入到当前的公里数
			SharedPreferences.Editor edit = sp.edit();
			// Saved before the network check, so the typed mileage becomes the next starting
			// reading even when nothing is sent. Example: saved 1200, typed 1500 sends last 1200
			// and current 1500, and stores 1500.
			edit.putString("curmileages", curmileages);
			edit.commit();
			
			// The label text has a "公里" suffix, which is dropped before it is sent.
			final String lastmileages = tvOilLastmileages.getText().toString().replace("公里", "");

			final String money = etOilMoney.getText().toString();
			Log.i("test_i", "money   " + money);
			myMoney = money;
			final String volume = etOilVolum.getText().toString();
			final String address = etOilAddress.getText().toString();
			final String comments = etOilComments.getText().toString();
			

			if (HttpUtil.isNetworkAvailable(context)) {
				HttpUtil.execute(new Runnable() {
					@Override
					public void run() {
						// uid, mid and service are not declared here and come from BaseActivity.
						jsonString = service.addOil(uid, mid, datetime,
								lastmileages, curmileages, volume, money, "",
								oiltype,price, address, comments);
						mHandler.sendEmptyMessage(0);
					}
				});
			}

			break;
		case 1:

			// Maintenance, repair and other records are sent with today's date, not with text from
			// their date rows.
			String mdatetime = getStringDateShort();
			String mmoney = etMaintainMoney.getText().toString();
			myMoney = mmoney;
			String mcurmileages = etMiantainCurmileages.getText().toString();
			String maddress = etMiantainAddress.getText().toString();
			String mdetails = etMiantainDetails.getText().toString();
			final String mcomments = etMaintainComments.getText().toString();
			if (HttpUtil.isNetworkAvailable(context)) {
				HttpUtil.execute(new Runnable() {
					@Override
					public void run() {
						jsonString = service.addMaintain(uid, mid, mdatetime,
								mmoney, mcurmileages, mdetails, maddress, mcomments);
						mHandler.sendEmptyMessage(0);
					}
				});
			}

			break;
		case 2:

			// Unlike the other forms, the insurance date is read from its label, which holds
			// either today's date or the date picked in the dialog.
			final String idatetime = tvInsuranceDatatime.getText().toString();
			Log.i("test_i", "idatetime      " + idatetime);

			final String imoney = etInsuranceMoney.getText().toString();
			myMoney = imoney;
			// 数据已空的话提醒数据不能为空
			if (TextUtils.isEmpty(etInsuranceCompanyid.getText().toString())) {
				MUtils.toast(context, "保险公司不能为空");
				// Returning here skips both the upload and backForResult, so the screen stays open
				// for the user to fill the field.
				return;
			}
			if (TextUtils.isEmpty(etInsuranceNumyear.getText().toString())) {
				MUtils.toast(context, "保险年限不能为空");
				return;
			}

			final String company = etInsuranceCompanyid.getText().toString();
			final String year = etInsuranceNumyear.getText().toString();
			final String icomments = etInsuranceComments.getText().toString();

			if (HttpUtil.isNetworkAvailable(context)) {
				HttpUtil.execute(new Runnable() {
					@Override
					public void run() {
						jsonString = service.addInsurance(uid, mid, idatetime,
								imoney, company, year, icomments);
						mHandler.sendEmptyMessage(0);
					}
				});
			}
			break;
		case 3:

			String rdatetime = getStringDateShort();
			String rmoney = etRepairMoney.getText().toString();
			myMoney = rmoney;
			String rcurmileages = etRepairCurmileages.getText().toString();
			String rdetails = etRepairDetails.getText().toString();
			String raddress = etRepairAddress.getText().toString();
			final String rcomments = etRepairComments.getText().toString();

			if (HttpUtil.isNetworkAvailable(context)) {
				HttpUtil.execute(new Runnable() {
					@Override
					public void run() {
						jsonString = service.addRepair(uid, mid, rdatetime,
								rmoney, rcurmileages, rdetails, raddress,
								rcomments);
						mHandler.sendEmptyMessage(0);
					}
				});
			}
			break;
		case 4:

			final String odatetime = getStringDateShort();
			String omoney = etOtherMoney.getText().toString();
			myMoney = omoney;
			final String oaddress = etOtherAddress.getText().toString();
			final String ocomments = etOtherComments.getText().toString();
			if (HttpUtil.isNetworkAvailable(context)) {
				HttpUtil.execute(new Runnable() {
					@Override
					public void run() {
						jsonString = service.addOther(uid, mid, odatetime,
								omoney, oaddress, ocomments);
						mHandler.sendEmptyMessage(0);
					}
				});
			}
			break;
		}
		// Runs right after the upload is queued, without waiting for it, so the screen closes
		// before the reply comes. myMoney has already been set from the form for the caller.
		// Without a network nothing is queued, so the screen stays open.
		if (HttpUtil.isNetworkAvailable(context)) {
			backForResult();
		} else {
			MUtils.toast(context, R.string.no_internet_connection);
		}

	}

	/**
	 * Created as a field, so it is bound to the main thread's Looper and handleMessage runs on the
	 * UI thread, where the toast can be shown. Message 0 means the worker has written jsonString.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An empty reply shows nothing; a reply that is not a JSON object with a "msg"
				// field only prints a stack trace.
				if (!TextUtils.isEmpty(jsonString)) {
					try {
						JSONObject obj = new JSONObject(jsonString);
						MUtils.toast(context, obj.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 重写了onCreateDialog 函数
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Only DATA_PICKER_ID is built here; any other id falls through to the superclass.
		switch (id) {
		// 设置数据日期picker
		case DATA_PICKER_ID:
			// 获取当前日期
			final Calendar calendar = Calendar.getInstance();
			int curyear = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, which is what DatePickerDialog expects; onDateSet adds
			// one back.
			int curmonth = calendar.get(Calendar.MONTH);
			int curday = calendar.get(Calendar.DAY_OF_MONTH);

			dialog = new DatePickerDialog(this, onDateSetListener, curyear, curmonth, curday);
			break;
		}
		if (dialog == null) {
			// 其它对话框交给父类处理
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	// 日期选择完成后的回调
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// 获得要设置的时间
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Keeps the soft keyboard hidden when the form regains focus after the dialog.
			MyCarAddCast.this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Turns the picker's zero-based month into 1 to 12 so it compares with the month
			// parsed from today's string.
			monthOfYear += 1;

			String dateString = getStringDateShort();
			// Today is parsed back from the fixed yyyy-MM-dd layout: characters 0 to 4 are the
			// year, 5 to 7 the month, 8 to 10 the day.
			int mYear1 = Integer.parseInt(dateString.substring(0, 4));
			int mMonth1 = Integer.parseInt(dateString.substring(5, 7));
			int mDay1 = Integer.parseInt(dateString.substring(8, 10));
			// 判断填入的日期是否在现在之前，若在之前通行
			if ((year > mYear1)
					|| ((year == mYear1) && (monthOfYear > mMonth1))
					|| ((year == mYear1) && (monthOfYear == mMonth1) && (dayOfMonth > mDay1))) {
				// A date after today is dropped silently: the label keeps its previous value and
				// no message is shown.
				return;
			}
			// Pads month and day to two digits so the text matches getStringDateShort; month 3,
			// day 7 gives yyyy-03-07, while month 11, day 25 gives yyyy-11-25.
			if (dayOfMonth < 10) {
				if (monthOfYear < 10)
					myTime = year + "-" + "0" + monthOfYear + "-" + "0"
							+ dayOfMonth;
				else
					myTime = year + "-" + monthOfYear + "-" + "0" + dayOfMonth;
			} else {
				if (monthOfYear < 10)
					myTime = year + "-" + "0" + monthOfYear + "-" + dayOfMonth;
				else
					myTime = year + "-" + monthOfYear + "-" + dayOfMonth;
			}
			// The picked date goes into the insurance label, which sendContent reads for case 2.
			tvInsuranceDatatime.setText(myTime);

		}
	};

	/**
	 * 获取系统时间（年-月-日）
	 */
	@SuppressLint("SimpleDateFormat")
	public String getStringDateShort() {
		Date currentTime = new Date();
		// Uses the default time zone; the result is always ten characters, which the substring
		// offsets in onDateSet depend on.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		Log.i("test_i", "dateString    " + dateString);

		return dateString;
	}

	
	
	// 当Seekbar的位置进行变化的时候，进行监听
	@SuppressLint("NewApi")
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Bars on forms 1 to 4 copy their position straight into the money field; only the oil
		// form converts between two bars.
		switch (type) {
		case 0:
			// Without a chosen oil type the price label holds nothing to parse, so the toast is
			// shown on every movement and no field changes.
			if(TextUtils.isEmpty(oiltype)){
				MUtils.toast(context, "请选择油品");
				break;
			}
			String pString = tvOilPrice.getText().toString();
			// 截取后的油的单价
			String oilpriceString = pString.substring(0,
					pString.lastIndexOf("元"));
			
			// The price is read back from the label, cut at the last 元: "7.5元/L" gives 7.5.
			double oilprice = Double.parseDouble(oilpriceString);
			 
			// isPressed tells a user drag apart from the setProgress call below: moving the other
			// bar in code calls this method again for that bar, but it isn't pressed, so neither
			// branch runs and the bars don't loop.
			if (sbOilMoney.isPressed() && seekBar.getId() == R.id.pb_oil_add_oil_money) {
				sbOilMoney = seekBar;
				etOilMoney.setText(progress + "");
				// Money 150 at 7.5 gives 20 litres; the cast truncates, so money 100 gives 13.33,
				// shown as 13.
				double volumeP = progress / oilprice;
				sbOilVolume.setProgress((int) volumeP);
				// The text comes from the bar after setProgress, so a result above the bar's
				// maximum shows the clamped value.
				etOilVolum.setText(sbOilVolume.getProgress() + "");

			}
			if (sbOilVolume.isPressed() && seekBar.getId() == R.id.pb_oil_add_oil_volume) {
				sbOilVolume = seekBar;
				etOilVolum.setText(progress + "");
				// Volume 20 at 7.5 gives money 150; fractions are truncated by the cast.
				double moneyP = oilprice * progress;
				sbOilMoney.setProgress((int) moneyP);
				etOilMoney.setText(sbOilMoney.getProgress() + "");

			}
			break;
		case 1:
			etMaintainMoney.setText(progress + "");
			break;
		case 2:
			etInsuranceMoney.setText(progress + "");
			break;
		case 3:
			etRepairMoney.setText(progress + "");
			break;
		case 4:
			etOtherMoney.setText(progress + "");
			break;
		}

	}

	/**
	 * Starting and stopping a drag need no action; all updates happen in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {


	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
