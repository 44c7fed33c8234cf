package com.pelvelio.carbook.my_car.fragment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelvelio.carbook.model.MyCar40000Data;
import com.pelvelio.carbook.model.MyCarMilelist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the overview that LoadCarDataCallback loaded: the latest mileage and the one before it,
 * the month of the latest reading on the car view, the days left to the next insurance and
 * maintenance, and a greeting with the maintenance advice. The latest mileage is also kept in the
 * "mileages" preferences, where the cost forms read it.
 */
class MyCarFragmentHandler extends Handler {
	private final MyCarFragment owner;
	private final Gson gson = new Gson();

	MyCarFragmentHandler(MyCarFragment owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String json = owner.jsonString;
		// Nothing changes without a reply; once the fragment is detached, its views are left
		// alone.
		if (TextUtils.isEmpty(json) || !owner.isAdded()) {
			return;
		}
		MyCar40000Data data = parse(json);
		StringBuffer sb = new StringBuffer();
		String nickname = owner.userInfo.getNickname();
		if (data != null) {
			List<MyCarMilelist> milelist = data.milelist;
			String mycurmileages = "";
			String lastCurmileages = "";
			String datetime = "";
			// In time order: the last entry is the current mileage, the one before it the previous
			// reading ("0" when there is only one).
			if (milelist != null) {
				if (milelist.size() > 0) {
					mycurmileages = milelist.get(milelist.size() - 1).curmileages;
					datetime = milelist.get(milelist.size() - 1).datetime;
				}
				// With readings 1200, 3500, 5100, 5100 shows as the current mileage and 3500 as
				// the previous one.
				lastCurmileages = milelist.size() >= 2 ? milelist.get(milelist.size() - 2).curmileages : "0";
			} else {
				lastCurmileages = "0";
				mycurmileages = "0";
				// null skips the month update on the car view below.
				datetime = null;
			}
			// Characters 5-7 of a yyyy-MM-dd date are the month; when they do not parse, the last
			// month of the cost statistics stands in.
			if (datetime != null && datetime.trim().length() == 10) {
				try {
					// "2014-03-15" gives month 3 and size 2; the view counts months from 0.
					owner.carView.setSize(Integer.parseInt(datetime.substring(5, 7)) - 1);
				} catch (NumberFormatException e) {
					// statMonths turns a key "2014-11" into 11.
					owner.carView.setSize(owner.findMaxValue(statMonths(data.stat)) - 1);
				}
			}

			// Stored even with no readings: "" for an empty list, "0" when there is no list.
			SharedPreferences.Editor edit = owner.mileagePrefs.edit();
			edit.putString("curmileages", mycurmileages);
			edit.commit();

			owner.mileageText.setText(mycurmileages);
			owner.currentMileage.setText(lastCurmileages);
			if (data.insurance != null) {
				owner.insuranceDays.setText(TextUtils.isEmpty(data.insurance.days) ? "0天" : data.insurance.days + "天");
			}
			if (data.maintain != null) {
				owner.maintainDays.setText(TextUtils.isEmpty(data.maintain.days) ? "0天" : data.maintain.days + "天");

				sb.append("亲爱的" + nickname + " 用户:\n");
				if (!TextUtils.isEmpty(data.maintain.nextdate)) {
					String time = data.maintain.nextdate;
					// "2015-03-20" becomes "2015年03月20日"; only the first two dashes are replaced.
					time = time.replaceFirst("-", "年");
					time = time.replaceFirst("-", "月");
					time = time + "日";
					sb.append("\n您的爱车下次保养最在" + time + "左右进行" + "\n");
				} else {
					sb.append("\n您的爱车下次保养最在2015年1月1日左右进行\n");
				}
				// Without a type the small-maintenance advice (1) is shown; numbers other than 0–3
				// add only a line break.
				int type = 1;
				if (!TextUtils.isEmpty(data.maintain.type)) {
					type = Integer.parseInt(data.maintain.type);
				}
				switch (type) {
				case 0:
					sb.append("\n" + "距离上次保养，您已超过" + "6个月未保养");
					break;
				case 1:
					sb.append("\n" + "建议小保养");
					break;
				case 2:
					sb.append("\n" + "建议大保养");
					break;
				case 3:
					sb.append("\n" + "距离上次保养，您已超过" + "1万公里未保养");
					break;
				default:
					sb.append("\n");
					break;
				}
			}
		}
		// Reached when there is no data or no maintain part; a stock greeting is shown instead.
		if (TextUtils.isEmpty(sb.toString())) {
			sb.append("亲爱的" + nickname + " 用户:\n\n");
			sb.append("您的爱车下次保养最好在1月1日左右进行\n\n" + "建议大保养");
		}
		owner.userWarnText.setText(sb.toString());
	}

	/**
	 * The reply's data, or null without one. The server writes "insurance" and "maintain" as []
	 * when there is nothing to show; those are read as absent.
	 */
	private MyCar40000Data parse(String json) {
		try {
			JsonElement root = JsonParser.parseString(json);
			// A root that is not an object, or a data value that is not one, gives null.
			JsonElement data = root.isJsonObject() ? root.getAsJsonObject().get("data") : null;
			if (data == null || !data.isJsonObject()) {
				return null;
			}
			JsonObject object = data.getAsJsonObject();
			for (String key : new String[] { "insurance", "maintain" }) {
				// Gson cannot read [] into an object field, so a non-object value is dropped and
				// the field stays null.
				if (object.has(key) && !object.get(key).isJsonObject()) {
					object.remove(key);
				}
			}
			return gson.fromJson(object, MyCar40000Data.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The months (1-12) of the "yyyy-MM" keys of the cost statistics; none when it is []. */
	private ArrayList<Integer> statMonths(Object stat) {
		ArrayList<Integer> months = new ArrayList<Integer>();
		if (stat instanceof Map) {
			for (Object key : ((Map<?, ?>) stat).keySet()) {
				// Characters 5–7 of each key are the month, so every key must be at least 7
				// characters long.
				months.add(Integer.parseInt(key.toString().substring(5, 7)));
			}
		}
		return months;
	}
}
