/*
 * Lets the user enter the car's current mileage, either with a circular seek bar built in code or
 * by typing, plus optional insurance years and insurance or maintenance dates chosen in a date
 * picker. onClick handles all taps: the date rows open dialog 1 and record which row opened it in
 * timesType. Save checks the inputs, turns placeholder texts into null, starts SaveMileageTask
 * through saveMileage when a network is present, and finishes with result 200 and the mileage.
 * Back finishes with result 100.
 */
package com.pelvelio.carbook.my_car.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.view.CircularSeekBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择里程数界面
 */
public class MyCarNewMileageActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Created in initView and added to seekBarLayout by code, not by injection.
	 */
	CircularSeekBar circularSeekBar;
	
	@ViewInject(R.id.rl_cicleseekbar)
	private RelativeLayout seekBarLayout;//内容显示外层
	
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	
	@ViewInject(R.id.top_back_btn_right)
	private ImageView rightButton;//保存按钮
	
	@ViewInject(R.id.top_title)
	private TextView titleText;
	
	@ViewInject(R.id.tv_numandtext_num)
	TextView numText;
	
	@ViewInject(R.id.tv_numandtext_unit)
	private TextView unitText; 
	
	@ViewInject(R.id.et_mycar_main_new_mileage)
	EditText mileageEdit;//显示里程数选项
	
	@ViewInject(R.id.et_mycar_main_new_year)
	private EditText yearEdit;//显示保险年限选项
	
	@ViewInject(R.id.tv_mycar_main_new_i_times)
	TextView insuranceTimesText;
	
	@ViewInject(R.id.tv_mycar_main_new_m_times)
	TextView maintainTimesText;
	
	int minValue=0;
	int maxValue=10000000;
	
	/**
	 * Upper bound of the circular bar, applied in initView.
	 */
	private int maxProgress=150000;
	private boolean tracking=false;
	
	String dateText;
	
	String lastMileage="";
	
	/**
	 * Records which row opened the date picker: 0 for the insurance row, 1 for the maintenance
	 * row.
	 */
	int timesType=0;
	
	Handler handler=new MileageHandler(this); 
	

	
	
	DatePickerDialog.OnDateSetListener dateSetListener=new MileageDateListener(this);
	
	/**
	 * This scales by scaledDensity, so the value follows the user's font-size setting. It is then
	 * passed to setTextSize as pixels.
	 */
	private int spToPx(int sp){
		// Adding 0.5f rounds to the nearest pixel before the cast: 15sp at scaledDensity 1.5 gives
		// (int)(22.5 + 0.5) = 23 px.
		return (int) (getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
	}
	
	public static String getCurrentDate(){
		Date date=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String dateString = sdf.format(date);
		return dateString;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		titleText.setText("选择里程数");
		numText.setVisibility(View.VISIBLE);
		numText.setTextColor(getResources().getColor(R.color.mycar_text_lan));
		// The same pixel size goes to numText and mileageEdit so both render at 15sp.
		int textSize=spToPx(15);
		numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		numText.setText("0");
		unitText.setText("km");
		mileageEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mileageEdit.setTextColor(getResources().getColor(R.color.mycar_text_hong));
		
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.comment_send);
		backLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		circularSeekBar=new CircularSeekBar(this);
		insuranceTimesText.setOnClickListener(this);
		maintainTimesText.setOnClickListener(this);
		
		circularSeekBar.setMaxProgress(maxProgress);
		seekBarLayout.addView(circularSeekBar);
		
		circularSeekBar.setSeekBarChangeListener(new MileageSeekListener(this));
		
		mileageEdit.addTextChangedListener(new MileageTextWatcher(this));
	}
	

	public void saveMileage(String currentMileage, String year,
			String maintainText, String insuranceText) {
		if(NetworkUtils.isNetworkAvailable(activity)){
			NetworkUtils.execute(new SaveMileageTask(this, currentMileage, year, maintainText, insuranceText));
		}
	}

	@Override
	public void onClick(View v) {
		String maintainText=null;
		String insuranceText=null; 
		String mileage=mileageEdit.getText().toString();
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.ll_top_back_btn_left:
			// Back returns result 100 and adds "mileages" only when the field has text.
			if(!TextUtils.isEmpty(mileage) )
				intent.putExtra("mileages", mileage);
			setResult(100, intent);
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		case R.id.top_back_btn_right:
			String year = yearEdit.getText().toString().trim();
			maintainText=maintainTimesText.getText().toString().trim();
			insuranceText=insuranceTimesText.getText().toString().trim();
			if(!TextUtils.isEmpty(mileage)){
				// "选填" is the placeholder for a row not yet filled; once an insurance date is
				// picked, the insurance years must be given too.
				if(!insuranceText.equals("选填")){
					//show warning
					if(TextUtils.isEmpty(year)){
						ToastUtil.show(activity, "保险年险不能为空");
						break;
					}
				}
				// Placeholders become null so SaveMileageTask receives null for every field left
				// unfilled.
				if(year.equals("选填年")){
					year=null;
				}
				// A picked date in yyyy-MM-dd form has ten characters and never equals the
				// placeholder, so only the untouched placeholder is cleared.
				if(maintainText.equals("选填")&&maintainText.length()!=10){//日期不会和选填相等
					maintainText=null;
				}
				if(insuranceText.equals("选填")){
					insuranceText=null;
				}
				
				//开启任务保存
				
				saveMileage(mileage,year,maintainText,insuranceText);
				
				if(!TextUtils.isEmpty(mileage)){
					intent.putExtra("mileages", mileage);
				}
				// Finishes with result 200 straight after saveMileage, whether or not a network
				// was found and a task started.
				setResult(200, intent);
				finish();
				activity.overridePendingTransition(0, R.anim.leave_from_right);
			}else{
				
				ToastUtil.show(activity, "请输入里程数");
				break;
			}
			break;
		case R.id.tv_mycar_main_new_i_times:
			showDialog(1);
			// Setting timesType after showDialog works because the date listener only runs later,
			// when the user confirms a date.
			this.timesType=0;
			
			break;
		case R.id.tv_mycar_main_new_m_times:
			showDialog(1);
			this.timesType=1;
			break;
		
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_now_mileage);
		ViewUtils.inject(activity);
		initView();
		
	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(this, dateSetListener, year, month,day);
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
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
