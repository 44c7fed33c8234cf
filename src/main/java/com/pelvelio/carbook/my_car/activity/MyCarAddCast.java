/*
 * Lets the user record one car expense, fuel, maintenance, insurance, repair or other, on a single
 * screen and returns the amount to the caller. onCreate reads the form type from the Intent and
 * the last saved mileage from preferences, then showType inflates only that form's ViewStub and
 * its init method binds and prefills it. Every money SeekBar reports to onProgressChanged, which
 * copies the value into the amount field; on the fuel form it also keeps money and volume in step
 * through the chosen price. save reads the active form, starts the matching upload task when a
 * network is present, and finishWithMoney returns the amount with the form type as result code.
 */
package com.pelvelio.carbook.my_car.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyCarAddCast extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	private String title;
	
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	
	@ViewInject(R.id.top_title)
	private TextView titleText;
	
	@ViewInject(R.id.top_back_btn_right)
	private ImageView rightButton;
	
	private SharedPreferences mileagePreferences;
	
	
	/**
	 * Form selector read from the launching Intent's "type" extra: 0 oil, 1 maintain, 2 insurance,
	 * 3 repair, 4 other; it is also the result code in finishWithMoney.
	 */
	private int type;
	/**
	 * Date string from getCurrentDate (yyyy-MM-dd), set in onCreate before the form is built so
	 * each init method can prefill its date row.
	 */
	private String today;
	/**
	 * Amount sent back under the "money" extra; save copies the active form's amount here, and the
	 * back button resets it to an empty string.
	 */
	private String money;
	
	/**
	 * Mileage stored under "curmileages" in the "mileages" preferences, or "0" when nothing is
	 * stored; the oil, maintain and repair forms prefill from it.
	 */
	private String lastMileages;
	
	private boolean enabled=true;
	
	//for oil views
	private RelativeLayout oilDateLayout;
	private RelativeLayout oilTypeLayout;
	private TextView oilAddTimeText;
	private TextView oilTypeText;
	private TextView oilPriceText;
	private EditText oilMoneyEdit;
	private EditText oilVolumeEdit;
	private EditText oilAddressEdit;
	private EditText oilMileagesEdit;
	private EditText oilCommentsEdit;
	private TextView lastMileagesText;
	private TextView avgConsumeText;
	private SeekBar oilVolumeSeekBar;
	private SeekBar oilMoneySeekBar;
	/**
	 * Set only by onActivityResult from the "oiltype" extra; while it is empty, onProgressChanged
	 * on the oil form shows a prompt and ignores the slider.
	 */
	String oilTypeName;
	String oilPrice;
	
	//for maintain views
	private RelativeLayout maintainDateLayout;
	private TextView maintainDateText;
	private EditText maintainMoneyEdit;
	private EditText maintainMileagesEdit;
	private EditText maintainAddressEdit;
	private EditText maintainDetailsEdit;
	private EditText maintainCommentsEdit;
	private SeekBar maintainMoneySeekBar;
	
	//for insurance views
	private RelativeLayout insuranceDateLayout;
	TextView insuranceDateText;
	private EditText insuranceMoneyEdit;
	private EditText insuranceCompanyEdit;
	private EditText insuranceYearsEdit;
	private EditText insuranceCommentsEdit;
	private EditText insuranceDetailsEdit;
	private SeekBar insuranceMoneySeekBar;
	
	//for repair views
	private RelativeLayout repairDateLayout;
	private TextView repairDateText;
	private EditText repairMoneyEdit;
	private EditText repairMileagesEdit;
	private EditText repairDetailsEdit;
	private EditText repairAddressEdit;
	private EditText repairCommentsEdit;
	private SeekBar repairMoneySeekBar;
	
	
	//for other views
	private RelativeLayout otherDateLayout;
	private TextView otherDateText;
	private EditText otherMoneyEdit;
	private EditText otherAddressEdit;
	private EditText otherCommentsEdit;
	private SeekBar otherMoneySeekBar;
	
	
	Handler handler=new AddCastHandler(this);
	
	/**
	 * Receives the date picked in the dialog that onCreateDialog builds for id 1.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener=new AddCastDateListener(this);
	String resultText;
	String extraText;

	/**
	 * Must run after showType, because title is only assigned there; the right image becomes the
	 * save button, routed through onClick.
	 */
	private void initTopBar() {
		titleText.setText(title);
		backLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.comment_send);
	}

	/***
	 * 根据所选的项进行界面初始化
	 * @param type
	 */
	public void showType(int type){
		// Each case inflates its ViewStub first so that the findViewById calls in the matching
		// init method can find that form's views; a type outside 0–4 inflates nothing and leaves
		// title null.
		switch(type){
		case 0://oil
			title="油耗";
			//inflate oil views
			((ViewStub)findViewById(R.id.vs_add_oil)).inflate();
			initOilViews();
			break;
		case 1://maintain
			title="保养";
			//inflate maintain views
			((ViewStub)findViewById(R.id.vs_add_maintain)).inflate();
			initMaintainViews();
			break;
		case 2://insurance
			title="保险";
			//inflate insurance views
			((ViewStub)findViewById(R.id.vs_add_insurance)).inflate();
			initInsuranceViews();
			break;
		case 3://repair
			title="维修";
			//inflate repair views
			((ViewStub)findViewById(R.id.vs_add_repair)).inflate();
			initRepairViews();
			break;
		case 4://other
			title="其它";
			//inflate other views
			((ViewStub)findViewById(R.id.vs_add_other)).inflate();
			initOtherViews();
			break;
			
		}
	}

	
	//初始化油耗界面
	public void initOilViews(){
		oilDateLayout = (RelativeLayout)findViewById(R.id.rl_oil_add_oil_time);
		oilAddTimeText = (TextView)findViewById(R.id.tv_oil_add_oil_addtime);
		oilTypeLayout = (RelativeLayout)findViewById(R.id.rl_oil_add_oil_oiltype);
		oilTypeText = (TextView)findViewById(R.id.tv_oil_add_oil_oiltype);
		oilPriceText = (TextView)findViewById(R.id.tv_oil_add_oil_oilprice);
		oilMoneySeekBar = (SeekBar)findViewById(R.id.pb_oil_add_oil_money);
		oilMoneyEdit = (EditText)findViewById(R.id.et_oil_add_oil_money);
		oilVolumeSeekBar = (SeekBar)findViewById(R.id.pb_oil_add_oil_volume);
		oilVolumeEdit = (EditText)findViewById(R.id.et_oil_add_oil_volume);
		oilMileagesEdit = (EditText)findViewById(R.id.et_oil_add_oil_curmileages);
		lastMileagesText = (TextView)findViewById(R.id.tv_oil_add_oil_lastmileages);
		avgConsumeText = (TextView)findViewById(R.id.tv_oil_add_oil_avgconsume);
		oilAddressEdit = (EditText)findViewById(R.id.et_oil_add_oil_address);
		oilCommentsEdit = (EditText)findViewById(R.id.et_oil_add_oil_comments);
		
		// The previous reading is shown and is also prefilled as the current mileage, so saving
		// without editing stores the same value again.
		lastMileagesText.setText(lastMileages+"公里");
		oilMileagesEdit.setText(lastMileages);
		oilAddTimeText.setText(today);
		
		oilDateLayout.setOnClickListener(this);
		// Both bars share onProgressChanged, which tells them apart by view id and press state.
		oilMoneySeekBar.setOnSeekBarChangeListener(this);
		oilVolumeSeekBar.setOnSeekBarChangeListener(this);
		oilTypeLayout.setOnClickListener(this);
		
		
		
	}
	//初始化保养界面
	public void initMaintainViews(){
		maintainDateLayout = (RelativeLayout)findViewById(R.id.rl_maintain_add_maintain_datetime);
		maintainDateText = (TextView)findViewById(R.id.tv_maintain_add_maintain_datetime);
		maintainMoneySeekBar = (SeekBar)findViewById(R.id.pb_maintain_add_maintain_money);
		maintainMoneyEdit = (EditText)findViewById(R.id.et_maintain_add_maintain_money);
		maintainMileagesEdit = (EditText)findViewById(R.id.et_maintain_add_maintain_curmileages);
		maintainAddressEdit = (EditText)findViewById(R.id.et_maintain_add_maintain_address);
		maintainDetailsEdit = (EditText)findViewById(R.id.et_maintain_add_maintain_details);
		maintainCommentsEdit = (EditText)findViewById(R.id.et_maintain_add_maintain_comments);
		
		maintainMileagesEdit.setText(lastMileages);
		maintainDateText.setText(today);
		maintainDateLayout.setOnClickListener(this);
		maintainMoneySeekBar.setOnSeekBarChangeListener(this);
		
		
	}
	
	//初始化保险界面
	public void initInsuranceViews(){
		insuranceDateLayout = (RelativeLayout)findViewById(R.id.rl_insurance_add_insurance_datetime);
		insuranceDateText = (TextView)findViewById(R.id.tv_insurance_add_insurance_datetime);
		insuranceMoneySeekBar = (SeekBar)findViewById(R.id.pb_insurance_add_insurance_money);
		insuranceMoneyEdit = (EditText)findViewById(R.id.et_insurance_add_insurance_money);
		insuranceCompanyEdit = (EditText)findViewById(R.id.et_insurance_add_insurance_companyid);
		insuranceCommentsEdit = (EditText)findViewById(R.id.et_insurance_add_insurance_comments);
		insuranceYearsEdit = (EditText)findViewById(R.id.et_insurance_add_insurance_numyear);
		insuranceDetailsEdit = (EditText)findViewById(R.id.et_insurance_add_insurance_details);
		insuranceDateText.setText(today);
		insuranceDateLayout.setOnClickListener(this);
		insuranceMoneySeekBar.setOnSeekBarChangeListener(this);
		
		
	}
	
	//初始化维修界面
	public void initRepairViews(){
		repairDateLayout = (RelativeLayout)findViewById(R.id.rl_repair_add_repair_datetime);
		repairDateText = (TextView)findViewById(R.id.tv_repair_add_repair_datetime);
		repairMoneySeekBar = (SeekBar)findViewById(R.id.pb_repair_add_repair_money);
		repairMoneyEdit = (EditText)findViewById(R.id.et_repair_add_repair_money);
		repairMileagesEdit = (EditText)findViewById(R.id.et_repair_add_repair_curmileages);
		repairDetailsEdit = (EditText)findViewById(R.id.et_repair_add_repair_details);
		repairAddressEdit = (EditText)findViewById(R.id.et_repair_add_repair_address);
		repairCommentsEdit = (EditText)findViewById(R.id.et_repair_add_repair_comments);
		
		repairMileagesEdit.setText(lastMileages);
		repairDateText.setText(today);
		repairDateLayout.setOnClickListener(this);
		repairMoneySeekBar.setOnSeekBarChangeListener(this);
		
		
	}
	
	//初始化其它界面
	public void initOtherViews(){
		otherDateLayout = (RelativeLayout)findViewById(R.id.rl_ohter_add_ohter_datetime);
		otherDateText = (TextView)findViewById(R.id.tv_ohter_add_ohter_datetime);
		otherMoneySeekBar = (SeekBar)findViewById(R.id.pb_ohter_add_ohter_money);
		otherMoneyEdit = (EditText)findViewById(R.id.et_ohter_add_ohter_money);
		otherAddressEdit = (EditText)findViewById(R.id.et_ohter_add_ohter_address);
		otherCommentsEdit = (EditText)findViewById(R.id.et_ohter_add_ohter_comments);
		
		otherDateLayout.setOnClickListener(this);
		otherMoneySeekBar.setOnSeekBarChangeListener(this);
		otherDateText.setText(today);
	}

	public void finishWithMoney(){

		// The result code is type, so the caller knows which form closed; money is empty when the
		// user backed out. The exit animation is set after finish.
		Intent intent=new Intent();		
		intent.putExtra("money", money);
		setResult(type, intent);
		finish();
		activity.overridePendingTransition(0,R.anim.leave_from_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is both the request and the result code used with MyCarOilPriceActivity. The local
		// oilTypeName hides the field, so the row shows the "name" extra while the field keeps
		// "oiltype".
		if(resultCode==100){
			String oilTypeName = data.getStringExtra("name");
			oilPrice = data.getStringExtra("price");
			this.oilTypeName = data.getStringExtra("oiltype");
			oilTypeText.setText(oilTypeName);
			// onProgressChanged cuts this text at the "元" suffix to recover the number: "7.5元/L"
			// parses back to 7.5.
			oilPriceText.setText(oilPrice+"元/L");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.ll_top_back_btn_left:

			// Clearing money before finishing tells the caller that nothing was saved.
			money="";
			finishWithMoney();
			break;

		case R.id.top_back_btn_right:
			save();
			break;
		case R.id.rl_insurance_add_insurance_datetime:
			// Id 1 is handled in onCreateDialog, which builds a date picker.
			showDialog(1);
			break;
		case R.id.rl_oil_add_oil_oiltype://油品类型
			Intent intent=new Intent(activity,MyCarOilPriceActivity.class);
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_addcast_activity);
		ViewUtils.inject(activity);
		// Preferences and today must be ready before showType, because the init methods copy
		// lastMileages and today into the form.
		mileagePreferences = getSharedPreferences("mileages", Context.MODE_PRIVATE);
		lastMileages =mileagePreferences.getString("curmileages", "0");
		Bundle bundle=getIntent().getExtras();
		// The launching Intent must carry extras; getInt returns 0, the oil form, when "type" is
		// absent.
		type = bundle.getInt("type");
		today = getCurrentDate();
		showType(type);
		initTopBar();

	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Id 1 builds a date picker opened on today's date; Calendar.MONTH is zero-based, which
		// matches what DatePickerDialog expects. Android keeps the created dialog and reuses it
		// for later showDialog calls with the same id.
		Dialog dialog;
		switch(id){
		case 1:
			Calendar calendar =Calendar.getInstance();
			int year=calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day =calendar.get(Calendar.DAY_OF_MONTH);
			dialog=new DatePickerDialog(this, dateSetListener, year, month, day);
			break;
		default:
			dialog=super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics session covers the time
		// this screen is visible.
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		
		switch(type){
		
		case 0:
			if (TextUtils.isEmpty(oilTypeName)) {
				ToastUtil.show(activity, "请选择油品");
				return;
			}
			// The numeric price comes from the displayed text, not from the oilPrice field:
			// "7.5元/L" yields "7.5".
			String priceText = oilPriceText.getText().toString();

			double oilPrice = Double.parseDouble(priceText.substring(0,priceText.lastIndexOf("元")));

			// isPressed limits each block to the bar under the user's finger. setProgress on the
			// other bar calls this method again for that bar, but that bar is not pressed, so the
			// update does not bounce back. At 7.5, money 300 sets volume to (int)(300/7.5) = 40.
			if (oilMoneySeekBar.isPressed()
					&& bar.getId() == R.id.pb_oil_add_oil_money) {

				oilMoneySeekBar=bar;
				oilMoneyEdit.setText(String.valueOf(progress));
				oilVolumeSeekBar.setProgress((int) (progress / oilPrice));
				oilVolumeEdit
						.setText(String.valueOf(oilVolumeSeekBar.getProgress()));
			}
			if (oilVolumeSeekBar.isPressed()
					&& bar.getId() == R.id.pb_oil_add_oil_volume) {
				// At 7.5, volume 40 sets money to (int)(40*7.5) = 300. The casts truncate, so
				// money 301 also maps to volume 40.
				oilVolumeSeekBar=bar;
				oilVolumeEdit.setText(String.valueOf(progress));
				oilMoneySeekBar.setProgress((int) (progress * oilPrice));
				oilMoneyEdit
						.setText(String.valueOf(oilMoneySeekBar.getProgress()));
			}

			break;
		
		case 1:
			// The other forms have a single money bar, so its progress is copied straight into the
			// amount field.
			maintainMoneyEdit.setText(String.valueOf(progress));
			break;
		case 2:
			insuranceMoneyEdit.setText(String.valueOf(progress));
			break;
		case 3:
			repairMoneyEdit.setText(String.valueOf(progress));
			break;
		case 4:
			otherMoneyEdit.setText(String.valueOf(progress));
			break;
		
		
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * Copies the active form's amount into money and queues the matching save task only when a
	 * network is available. Afterwards the screen finishes with that amount, or stays open with a
	 * toast when there is no network.
	 */
	public void save(){
		switch(type){
		case 0:
			//get datetime
			String idatetime = getCurrentDate();
			String currentMileage=oilMileagesEdit.getText().toString();
			SharedPreferences.Editor editor=mileagePreferences.edit();
			// The mileage is written before the network check, so it is kept even when the upload
			// is skipped; commit writes synchronously.
			editor.putString("curmileages", currentMileage);
			editor.commit();
			//get mileage
			String mileage = lastMileages;
			//get oilamount
			String oilamount = oilMoneyEdit.getText().toString();
			Log.i("test_i", "money   "+oilamount);
			money=oilamount;
			String oilVolume = oilVolumeEdit.getText().toString();
			String address = oilAddressEdit.getText().toString();
			String contents = oilCommentsEdit.getText().toString();
			
			if(NetworkUtils.isNetworkAvailable(activity)){
				NetworkUtils.execute(new SaveOilTask(this, idatetime, mileage, currentMileage, oilVolume, oilamount, address, contents));
			}
			
			break;
		case 1:
			//get datetime
			String idatetime1 = getCurrentDate();
			//get amount
			String amount = maintainMoneyEdit.getText().toString();
			money=amount;
			//get mileage
			String curmileage1 = maintainMileagesEdit.getText().toString();
			//get address
			String address1 = maintainAddressEdit.getText().toString();
			//get details
			String details1 = maintainDetailsEdit.getText().toString();
			//get contents
			String contents1 = maintainCommentsEdit.getText().toString();
			
			if(NetworkUtils.isNetworkAvailable(activity)){
				NetworkUtils.execute(new SaveMaintainTask(this, idatetime1, amount, curmileage1, details1, address1, contents1));
			}
			break;
		case 2:
			String idatetime2 = insuranceDateText.getText().toString();
			Log.i("test_i","idatetime      "+idatetime2);
			String amount2 = insuranceMoneyEdit.getText().toString();
			money=amount2;
			// A missing company or term returns before any task is queued and before finishing, so
			// the form stays open with a prompt; money has already been set by then.
			if(TextUtils.isEmpty(insuranceCompanyEdit.getText().toString())){
				ToastUtil.show(activity, "保险公司不能为空");
				return ;
			}else if(TextUtils.isEmpty(insuranceYearsEdit.getText().toString())){
				ToastUtil.show(activity, "保险年限不能为空");
				return ;
			}
			String companyid = insuranceCompanyEdit.getText().toString();
			String numyear = insuranceYearsEdit.getText().toString();
			String contents2 = insuranceCommentsEdit.getText().toString();
			
			if(NetworkUtils.isNetworkAvailable(activity)){
				NetworkUtils.execute(new SaveInsuranceTask(this, idatetime2, amount2, companyid, numyear, contents2));
			}
			
			break;
		case 3:
			String idatetime3 = getCurrentDate();
			String amount3 = repairMoneyEdit.getText().toString();
			money=amount3;
			String curmileage3 = repairMileagesEdit.getText().toString();
			String details3 = repairDetailsEdit.getText().toString();
			String address3 = repairAddressEdit.getText().toString();
			String contents3 = repairCommentsEdit.getText().toString();
			
			if(NetworkUtils.isNetworkAvailable(activity)){
				NetworkUtils.execute(new SaveRepairTask(this, idatetime3, amount3, curmileage3, details3, address3, contents3));
			}
			break;
		case 4:
			String idatetime4 = getCurrentDate();
			String amount4 = otherMoneyEdit.getText().toString();
			money=amount4;
			String address4 = otherAddressEdit.getText().toString();
			String contents4 = otherCommentsEdit.getText().toString();
			
			if(NetworkUtils.isNetworkAvailable(activity)){
				NetworkUtils.execute(new SaveOtherTask(this, idatetime4, amount4, address4, contents4));
			}
			break;
		}
		
		// With no network nothing was sent, so the form stays open with a message.
		if(!NetworkUtils.isNetworkAvailable(activity)){
			ToastUtil.show(activity, "无网络连接");
			return;
		}
		// Reached only when a network is available, after the matching task was queued.
		finishWithMoney();
		
	}

	@SuppressLint("SimpleDateFormat")
	public String getCurrentDate(){
		Date date=new Date();
		// Formats the current device date in the default time zone as yyyy-MM-dd, ten characters,
		// using a new formatter on each call.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String dateString = sdf.format(date);
		Log.i("test_i", "dateString    "+dateString);
		return dateString;
	}
	

}
