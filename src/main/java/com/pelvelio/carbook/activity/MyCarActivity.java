/*
 * Shows the user's car page. The avatar and the brand/model label come from the user profile. The
 * mileage readings, insurance and maintenance countdowns, maintenance warning, total cost and
 * monthly line chart all come from one server JSON reply. getData fetches that reply on a worker
 * thread through HttpUtil.execute, stores it in jsonString and posts message 0, and mHandler then
 * parses it and fills the views. onCreate sets isFirst so the first onResume skips a second load,
 * while every later resume reloads the profile text and the server data.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.mine.activity.SettingActivity;
import com.pelvelio.carbook.model.MyCar40000;
import com.pelvelio.carbook.model.MyCar40000Data;
import com.pelvelio.carbook.model.MyCarMilelist;
import com.pelvelio.carbook.my_car.activity.MyCarNewMileageActivity;
import com.pelvelio.carbook.my_car.activity.MyCarTotalCastActivity;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.utils.JsonUtil;
import com.pelvelio.carbook.view.LineChartView;
import com.pelvelio.carbook.view.MyCarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车圈主页面Acitvity
 */
public class MyCarActivity extends BaseActivity implements View.OnClickListener{
	//服务端返回的jsonString
	private String jsonString;

	//控件
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;//回退按钮
	@ViewInject(R.id.top_back_btn_right)
	private ImageView mPersonal; //个人中心
	@ViewInject(R.id.top_title)
	private TextView mTitle; //标题栏
	@ViewInject(R.id.iv_mycar_main_avatar)
	private ImageView ivAvatar;//个人形象
	@ViewInject(R.id.tv_mycar_main_brand_series)
	private TextView tvBrandSeries; //品牌车系
	@ViewInject(R.id.tv_mycar_curmileages)
	private TextView curmileages; //上次行驶公里数
	@ViewInject(R.id.mycarview)
	private MyCarView myView; // 车信息轮播图View
	@ViewInject(R.id.tv_mycar_mileage_text)
	private TextView tvNowMileage; //当前公里数
	@ViewInject(R.id.tv_mycar_next_insurance_days)
	private TextView nextInsuranceDays; //保险到期轮播
	@ViewInject(R.id.tv_mycar_maintain_nextdate_days)
	private TextView nextMaintainDays;//下次保养轮播图
	@ViewInject(R.id.rl_mycar_main_useinfo)
	private RelativeLayout rlUseInfo;//使用信息
	@ViewInject(R.id.linecarview)
	private LineChartView lineCharView; //分析折线图
	@ViewInject(R.id.tv_mycar_total_cost)
	private TextView tvTotalCost;//点击总费用
	@ViewInject(R.id.tv_mycar_userwarn)
	private TextView userWarn; //用户警告语

	//头像加载
	private ImageLoader mLoad;
	/**
	 * Rounded-avatar display options from ImageLoderUtil, passed with each displayImage call in
	 * initData.
	 */
	private DisplayImageOptions mOption;

	//保存当前公里数的Preferences
	private SharedPreferences sp;
	//首次标志，onCreate()中已加载数据，首次onResume()无需再加载
	private boolean isFirst = false;

	//该页面消息处理Handler
	Handler mHandler = new Handler() {
		// The handler is built in a field initializer with no Looper argument, so it runs on the
		// thread that creates the activity. Only message 0 is acted on, and nothing is updated
		// when jsonString is empty or JsonToBean yields null.
		@SuppressLint("UseSparseArrays")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://用户车信息数据显示
				if (!TextUtils.isEmpty(jsonString)) {
					MyCar40000 info = (MyCar40000) JsonUtil.JsonToBean(
							MyCar40000.class, jsonString);
					String datetime = "";
					boolean monthParseFailed = false;
					StringBuffer sb = new StringBuffer();

					if (info != null) {
						MyCar40000Data data = info.data;//数据
						if (data != null) {
							List<MyCarMilelist> milelist = data.milelist;
							String mycurmileages = "";
							String lastCurmileages = "";
							if (milelist != null) {
								// The last milelist entry supplies the current mileage and its
								// date, and the entry before it supplies the previous mileage. A
								// single entry therefore shows the previous mileage as "0", and an
								// empty list leaves the current mileage and datetime as empty
								// strings.
								if (milelist.size() > 0) {
									mycurmileages = milelist.get(milelist
											.size() - 1).curmileages;
									datetime = milelist.get(milelist.size() - 1).datetime;
								}
								if (milelist.size() >= 2) {
									lastCurmileages = milelist.get(
											milelist.size() - 2).curmileages;
								} else {
									lastCurmileages = "0";
								}
							} else {
								// With no list at all, both readings fall back to "0" and datetime
								// is null, so the month step below is skipped.
								lastCurmileages = "0";
								mycurmileages = "0";
								datetime = null;
							}
							Integer size = -1;
							// Only a 10-character date is used. For "2014-03-15", substring(5, 7)
							// gives "03", so the zero-based carousel index is 3 - 1 = 2. A date of
							// any other length sets neither the index nor monthParseFailed.
							if (!TextUtils.isEmpty(datetime) && datetime != null
									&& !datetime.equals("null") && datetime.trim().length() == 10) {
								String mouth = datetime.substring(5, 7);
								try {
									size = Integer.parseInt(mouth) - 1;
									myView.setSize(size);
								} catch (Exception e) {
									// 月份解析失败时，稍后按折线图最大月份设置
									monthParseFailed = true;
									e.printStackTrace();
								}
							}
							
							//将用户当前公里数保存到Preferences中，当修改公里数资料时从这里获取
							SharedPreferences.Editor edit = sp.edit();
							// The empty-list case stores "" here, and commit writes synchronously
							// on the handler's thread.
							edit.putString("curmileages", mycurmileages);
							edit.commit();
							
							tvNowMileage.setText(mycurmileages); //当前公里数
							curmileages.setText(lastCurmileages); //上次公里数
							// days is reused for both countdowns, and each block reparses
							// jsonString. A missing "insurance" or "maintain" object throws
							// JSONException, which leaves that TextView with its earlier text.
							String days = "";
							try {
								JSONObject obj = new JSONObject(jsonString);
								days = obj.getJSONObject("data")
										.getJSONObject("insurance")
										.getString("days");
								if (!TextUtils.isEmpty(days)) {
									nextInsuranceDays.setText(days + "天");
								} else {
									nextInsuranceDays.setText("0天");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							try {
								JSONObject obj = new JSONObject(jsonString);
								days = obj.getJSONObject("data")
										.getJSONObject("maintain")
										.getString("days");
								if (!TextUtils.isEmpty(days)) {
									nextMaintainDays.setText(days + "天");
								} else {
									nextMaintainDays.setText("0天");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// 设置用户警告语：结合nextdate值和type值
							if (data.maintain != null) {
								// sb is only filled inside this block, so a null maintain falls
								// through to the default text after the data block.
								sb.append("亲爱的"+getUserInfo.getNickname()+" 用户:\n");
								String time = "";
								if (!TextUtils.isEmpty(data.maintain.nextdate)) {
									time = data.maintain.nextdate;
									// The two replaceFirst calls turn the first and then the
									// second hyphen into year and month marks, so "2015-06-20"
									// becomes "2015年06月20日".
									time = time.replaceFirst("-", "年");
									time = time.replaceFirst("-", "月");
									time = time + "日";
									sb.append("\n您的爱车下次保养最在" + time + "左右进行"
											+ "\n");
								} else {
									sb.append("\n您的爱车下次保养最在2015年1月1日左右进行\n");
								}
								//设置用户警告语：保养建议
								int type = 1;
								// An absent type keeps the value 1, which gives the
								// small-maintenance advice; any type outside 0 to 3 adds only a
								// line break.
								if (!TextUtils.isEmpty(data.maintain.type)) {
									type = Integer.parseInt(data.maintain.type);
								}
								switch (type) {
								case 0:
									sb.append("\n" + "距离上次保养，您已超过"
											+ "6个月未保养");
									break;
								case 1:
									sb.append("\n" + "建议小保养");
									break;
								case 2:
									sb.append("\n" + "建议大保养");
									break;
								case 3:
									sb.append("\n" + "距离上次保养，您已超过"
											+ "1万公里未保养");
									break;
								default:
									sb.append("\n");
									break;
								}
							}

							String sum = "";
							if (!TextUtils.isEmpty(data.sum)) {
								sum = "总费用 " + data.sum + "元";
							} else {
								sum = "总费用 0.0元";
							}
							// 设置部分颜色
							Spannable totalCostSpan = new SpannableString(sum);
							// The prefix "总费用 " is four characters, so the span from 4 to length -
							// 1 covers exactly the amount. For example, sum "120.5" gives "总费用
							// 120.5元" of length 10, and characters 4 to 8 take the mycar_text_hong
							// color.
							int colorHong = getResources().getColor(
									R.color.mycar_text_hong);
							// 起始点:4, 结束点：sum.length() - 1
							totalCostSpan.setSpan(new ForegroundColorSpan(
									colorHong), 4, sum.length() - 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvTotalCost.setText(totalCostSpan);

							// 一些折线图绘制数据处理
							ArrayList<Integer> keyList = new ArrayList<Integer>();
							// mapText maps each month number to its value, and keyList collects
							// the months so the chart length can be taken from the largest one.
							HashMap<Integer, Integer> mapText = new HashMap<Integer, Integer>();
							try {
								JSONObject obj = new JSONObject(jsonString);
								JSONObject jsonObject = obj
										.getJSONObject("data");
								// stat is first read as a string because an empty stat arrives as
								// "[]", which getJSONObject would reject. Otherwise characters 5
								// to 7 of each key give the month, so a key such as "2014-03" maps
								// to 3 and its value is parsed as an int.
								String str = jsonObject.get("stat").toString();
								if (!str.equals("[]")) {
									String s = jsonObject
											.getJSONObject("stat").toString();
									HashMap<String, String> resultMap = (HashMap<String, String>) JsonUtil
											.JsonToCollection(s);
									Iterator<Map.Entry<String, String>> iter = resultMap
											.entrySet().iterator();
									while (iter.hasNext()) {
										Map.Entry<String, String> entry = iter
												.next();
										String key = entry.getKey();
										String val = entry.getValue();
										int keyInt = Integer.parseInt(key
												.substring(5, 7));
										int values = Integer.parseInt(val);
										mapText.put(keyInt, values);
										keyList.add(keyInt);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// The chart covers months 1 up to the largest stat month, with missing
							// months filled with 0. Months 1 and 3 with values 200 and 500 give
							// text {200, 0, 500}. An empty stat gives a zero-length array, and
							// after a failed month parse it also gives carousel index -1.
							int mouth = getMaxValue(keyList);
							if(monthParseFailed){
								myView.setSize(mouth - 1);
							}
							int[] text = new int[mouth];
							for (int i = 1; i <= mouth; i++) {
								Integer integer = mapText.get(i);
								if (integer == null) {
									integer = 0;
								}
								text[i - 1] = integer;
							}
							lineCharView.setText(text);
							lineCharView.invalidate();
						}
						// This is reached both when maintain was null and when data was null, and
						// it writes a fixed greeting and advice.
						if (TextUtils.isEmpty(sb.toString())) {
							sb.append("亲爱的"+getUserInfo.getNickname()+" 用户:\n\n" );
							sb.append("您的爱车下次保养最好在1月1日左右进行\n\n"
									+ "建议大保养");
						}
						userWarn.setText(sb.toString());
					}
				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar);
		mLoad = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getHeadRoundedImageOptions();

		//保存当前公里数的Preferences
		sp = getSharedPreferences("mileages", Context.MODE_PRIVATE);
		isFirst = true; //首次onResume()时跳过刷新
		// inject fills the @ViewInject fields, so it has to run before initView or the handler
		// touch any view.
		ViewUtils.inject(context);
		// getData only starts the request; the views are filled later, when message 0 is handled.
		getData();
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {//首次启动无需执行
			isFirst = false;
		} else { //用于刷新公里数
			// Each return to this page reloads the profile label and the server data, for example
			// after the mileage or car-selection screens close.
			initData();
			getData();
		}
	}

	// 初始化控件
	private void initView() {
		mTitle.setText("我的爱车");
		mBack.setOnClickListener(this);
		mPersonal.setOnClickListener(this);
		mPersonal.setVisibility(View.VISIBLE);
		mPersonal.setImageResource(R.drawable.gerenzhongxin); //点击头像->个人中心页面
		
		myView.setOnClickListener(this);//点击轮播图->新公里数输入页面
		rlUseInfo.setOnClickListener(this);//点击使用信息->品牌车型查找页面
		tvTotalCost.setOnClickListener(this);//点击费用总和->费用情况统计页面
	}

	// 初始化数据
	private void initData() {
		// Each profile field falls back to "", so a null value never shows as the text "null". The
		// label puts brand and year on the first line and series and model on the second.
		if (!TextUtils.isEmpty(getUserInfo.getAvatar())) {
			mLoad.displayImage(getUserInfo.getAvatar(), ivAvatar, mOption);
		}
		
		String brand = "";
		String year = "";
		String series = "";
		String model = "";
		if (!TextUtils.isEmpty(getUserInfo.getBrand())) {
			brand = getUserInfo.getBrand();
		}
		if (!TextUtils.isEmpty(getUserInfo.getYear())) {
			year = getUserInfo.getYear();
		}
		if (!TextUtils.isEmpty(getUserInfo.getSeries())) {
			series = getUserInfo.getSeries();
		}
		if (!TextUtils.isEmpty(getUserInfo.getModel())) {
			model = getUserInfo.getModel();
		}
		tvBrandSeries.setText(brand + "  " + year + "\n" + series + " " +model);
	}

	// 获取数据接口
	public void getData() {
		//请求网络返回Json字符串数据
		if(HttpUtil.isNetworkAvailable(context)){
			// With no network nothing is requested and the views keep their earlier values. The
			// worker assigns jsonString before posting message 0, so the handler reads the new
			// reply.
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					jsonString = service.getMyCarData(uid, mid);
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}

	// 算法辅助方法：获取一个最大值
	public int getMaxValue(ArrayList<Integer> arr) {
		// Returns the largest element, or 0 for a null or empty list. The loop keeps maxIndex on
		// the current maximum and compares it with each following element, so [3, 1, 5] yields 5.
		int length = 0;
		if (arr != null && arr.size() != 0) {
			int maxIndex = 0;
			length = arr.get(0);
			if (arr != null && arr.size() == 1) {
				length = arr.get(0);
			} else {
				for (int i = 0; i < arr.size() - 1; i++) {
					if (arr.get(maxIndex) < arr.get(i + 1)) {
						maxIndex = i + 1;
						length = arr.get(maxIndex);
					}
				}
			}
		}
		return length;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			context.overridePendingTransition(0, R.anim.leave_from_right);
			break;
			
		case R.id.top_back_btn_right://点击个人头像图标
			// With no uid the login screen opens; otherwise settings opens for a result.
			if (TextUtils.isEmpty(getUserInfo.getUid())) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				context.overridePendingTransition(R.anim.activity_open, 0);
			} else {
				startActivityForResult(new Intent(context, SettingActivity.class), 0);
				context.overridePendingTransition(R.anim.in_from_right, 0);
			}
			break;
			
		case R.id.mycarview://点击车轮播图
			// This screen and the selector below both use request code 100, but onActivityResult
			// looks only at the result code.
			startActivityForResult(new Intent(context, MyCarNewMileageActivity.class), 100);
			context.overridePendingTransition(R.anim.in_from_right, 0);
			break;
			
		case R.id.rl_mycar_main_useinfo://点击使用信息 -> 车型选择页面
			startActivityForResult(new Intent(context, SelectorCarActivity.class), 100);
			context.overridePendingTransition(R.anim.in_from_right, 0);
			break;
			
		case R.id.tv_mycar_total_cost://点击总费用->费用情况页面
			startActivity(new Intent(context, MyCarTotalCastActivity.class));
			context.overridePendingTransition(R.anim.in_from_right, 0);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 页面跳转返回值
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 100 updates the display, taking the new value from the "mileages"
		// extra, whichever request started the child screen.
		if (resultCode == 100) {//更新公里数显示
			String miileages = data.getStringExtra("mileages");
			tvNowMileage.setText(miileages);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
