/*
 * Turns server reply strings into model objects for the app's screens. Most methods parse the
 * reply with org.json, check that "status" equals "100", take the "data" node and hand it to Gson
 * for the target type. A few read fields by hand or choose a path by which sub-objects come back
 * as empty arrays. A caught JSONException is mostly printed, and the method returns its starting
 * value: an empty list, a blank model or null, depending on the method. Methods keep no shared
 * state and can be called in any order.
 */
package com.pelvelio.carbook.service;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.model.ModelStatus60002;
import com.pelvelio.carbook.model.MyCar40000Data;
import com.pelvelio.carbook.model.MyCarLastMoney;
import com.pelvelio.carbook.model.MyCarOilPrice50003;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.NewCarHB30005;
import com.pelvelio.carbook.model.NewCarHB30006Data;
import com.pelvelio.carbook.model.NewCarHB30006Process;
import com.pelvelio.carbook.model.NewCarHBAllCommentInfo;
import com.pelvelio.carbook.model.NewCarHBData;
import com.pelvelio.carbook.model.NewCarHBReflectArrow;
import com.pelvelio.carbook.model.NewCarHBReflectCircle;
import com.pelvelio.carbook.model.NewCarHBReflectPloy;
import com.pelvelio.carbook.model.NewCarHBThingsInfo;
import com.pelvelio.carbook.model.NewCarWarn10009Data;
import com.pelvelio.carbook.model.NewCarWarnInsurance;
import com.pelvelio.carbook.model.NewCarWarnMaintain;
import com.pelvelio.carbook.model.NewCommendQuestion60002;
import com.pelvelio.carbook.model.NewCommentData60001;
import com.pelvelio.carbook.model.PersonalCollectsList20010;
import com.pelvelio.carbook.model.PersonalQuestionAndReplysListInfo;
import com.pelvelio.carbook.model.UseCar200008ConsultData;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.model.UseCar20003Data;
import com.pelvelio.carbook.model.UseCar20013Data;
import com.pelvelio.carbook.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 解析车车联互联网出过来的数据
 */
public class JsonInfo {
	public JsonInfo() {
	};

	/**
	 * The activity argument is not stored, so instances built either way behave the same.
	 */
	public JsonInfo(Activity ac) {
	}

	/**
	 * 解析反光数据，发挥map集合
	 * 
	 * @param json
	 * @return
	 */
	public Map<String, List> getReflect(String json) {
		List<NewCarHBReflectPloy> poly_list = new ArrayList<NewCarHBReflectPloy>();// 多边形
		List<NewCarHBReflectCircle> circle_list = new ArrayList<NewCarHBReflectCircle>();// 圆
		List<NewCarHBReflectArrow> arrow_list = new ArrayList<NewCarHBReflectArrow>();// 箭头
		Map<String, List> map = new HashMap<String, List>();
		try {
			// The reply is a bare array of shape objects, each tagged by "type"; for example
			// [{"type":"circle",...},{"type":"poly",...}] yields one circle, one polygon and no
			// arrows.
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject js = (JSONObject) jsonArray.get(i);
				// A shape without "type" throws here and ends the loop, but shapes parsed before
				// it stay in their lists.
				String type = js.getString("type");
				Gson gson = null;
				switch (type) {
				// 解析圆
				case "circle":
					gson = new Gson();
					NewCarHBReflectCircle reflectCircle = gson.fromJson(js.toString(), NewCarHBReflectCircle.class);
					circle_list.add(reflectCircle);
					break;
				// 多边形
				case "poly":
					gson = new Gson();
					NewCarHBReflectPloy reflectPloy = gson.fromJson(js.toString(), NewCarHBReflectPloy.class);
					poly_list.add(reflectPloy);
					break;
				// 箭头
				case "arrow":
					gson = new Gson();
					NewCarHBReflectArrow reflectArrow = gson.fromJson(js.toString(), NewCarHBReflectArrow.class);
					arrow_list.add(reflectArrow);
					break;

				// Types other than circle, poly and arrow are skipped silently.
				default:
					break;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// All three keys are always put, so callers can read any of them without a null check on
		// the list, even after a parse failure.
		map.put("poly", poly_list);// 多边形
		map.put("circle", circle_list);// 圆的
		map.put("arrow", arrow_list);// 箭头

		return map;
	}

	/**
	 * 取第二级json串
	 * 
	 * @return
	 */
	public NewCarHBData getChildJson(String json, int type) {
		// Stays null when status is not "100", parsing fails or the data array is empty.
		NewCarHBData newcardata = null;
		List<NewCarHBData> list = new ArrayList<NewCarHBData>();

		try {
			JSONObject obj = new JSONObject(json);
			if (obj.getString("status").equals("100")) {
				JSONArray jsonArray = obj.getJSONArray("data");
				Gson gson = new Gson();
				list = gson.fromJson(jsonArray.toString(), new TypeToken<List<NewCarHBData>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 这里是正常返回2级字符串
		if (list != null && list.size() > 0) {
			// Fewer than three entries always give the first one; otherwise type is a 1-based
			// index, so type 2 with four entries returns list.get(1), and a type below 1 or above
			// the size throws an uncaught IndexOutOfBoundsException.
			if (list.size() < 3) {
				newcardata = list.get(0);
			} else if (list.size() >= 3) {
				newcardata = list.get(type - 1);
			}
		}

		return newcardata;
	}

	/**
	 * 车车联首页，事物详情json
	 * 
	 * @return
	 */
	public NewCarHBThingsInfo getThingsJson(String json) {
		// Unlike most methods here, no status check is made; the data field of the parsed wrapper
		// is returned as is.
		NewCarHB30005 car30005 = (NewCarHB30005) JsonUtil.JsonToBean(NewCarHB30005.class, json);
		return car30005.data;
	}

	/**
	 * 解析详情及其步骤列表
	 * 
	 * @return
	 */
	public NewCarHB30006Data getCoursesJson(String json) {
		// Fields are copied by hand with getString, so any missing key throws and the model comes
		// back filled only up to that key.
		NewCarHB30006Data model = new NewCarHB30006Data();

		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("status").equals("100")) {
				JSONObject data = object.getJSONObject("data");
				if (data != null) {
					model.addtime = data.getString("addtime");
					model.collects = data.getString("collects");
					model.comments = data.getString("comments");
					model.fid = data.getString("fid");
					model.id = data.getString("id");
					model.iscollect = data.getString("iscollect");
					model.islight = data.getString("islight");
					model.istemplate = data.getString("istemplate");
					model.mid = data.getString("mid");
					model.name = data.getString("name");
					model.nid = data.getString("nid");
					model.opid = data.getString("opid");
					model.shortdesc = data.getString("shortdesc");
					model.subtitle = data.getString("subtitle");
					model.updatetime = data.getString("updatetime");
					model.views = data.getString("views");

					// The step list is created only after every header field has been read, so a
					// failure earlier leaves process unset.
					JSONArray array = data.getJSONArray("process");
					model.process = new ArrayList<NewCarHB30006Process>();

					if (array != null) {
						// Each step keeps the server order, and a step missing cid, desc, id or
						// img stops the loop with the steps read so far.
						for (int i = 0; i < array.length(); i++) {
							NewCarHB30006Process processModel = new NewCarHB30006Process();
							JSONObject object2 = (JSONObject) array.get(i);
							processModel.cid = object2.getString("cid");
							processModel.desc = object2.getString("desc");
							processModel.id = object2.getString("id");
							processModel.img = object2.getString("img");

							model.process.add(processModel);
						}
					}

				}
			}

		} catch (JSONException e) {

		}

		return model;
	}

	/**
	 * 功能描述 解析评论数据
	 * 
	 * @param json
	 * @return
	 */
	public List<NewCarHBAllCommentInfo> getAllCommentJson(String json) {
		// The empty list is returned when status is not "100" or the reply fails to parse.
		List<NewCarHBAllCommentInfo> list = new ArrayList<NewCarHBAllCommentInfo>();
		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("status").equals("100")) {
				JSONArray jsonArray = object.getJSONArray("data");
				Gson gson = new Gson();
				list = gson.fromJson(jsonArray.toString(), new TypeToken<List<NewCarHBAllCommentInfo>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 功能描述：用车学堂首页引导类型列表
	 * 
	 * @param json
	 * @return
	 */
	public List<UseCar20013Data> getGuideType(String json) {
		List<UseCar20013Data> list = new ArrayList<UseCar20013Data>();

		// Null or empty input returns the empty list without parsing.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				if (object.getString("status").equals("100")) {
					JSONArray jsonArray = object.getJSONArray("data");
					Gson gson = new Gson();
					list = gson.fromJson(jsonArray.toString(), new TypeToken<List<UseCar20013Data>>() {
					}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 功能描述 用车学堂 用车教材
	 * 
	 * @param json
	 * @return
	 */
	public List<UseCar20002Data> getGuideList(String json) {
		List<UseCar20002Data> list = new ArrayList<UseCar20002Data>();
		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("status").equals("100")) {
				JSONArray jsonArray = object.getJSONArray("data");
				Gson gson = new Gson();
				list = gson.fromJson(jsonArray.toString(), new TypeToken<List<UseCar20002Data>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 功能描述 用车学堂 用车教材详情
	 * 
	 * @param json
	 * @return
	 */
	public UseCar20003Data getGuideAllReplysInfo(String json) {
		// Null unless status is "100" and "data" is an object.
		UseCar20003Data info = null;
		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("status").equals("100")) {
				JSONObject jsonObj = object.getJSONObject("data");
				Gson gson = new Gson();
				info = gson.fromJson(jsonObj.toString(), new TypeToken<UseCar20003Data>() {
				}.getType());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 功能描述 用车学堂 用车咨询详情
	 * 
	 * @param json
	 * @return
	 */
	public List<UseCar200008ConsultData> getConsulList(String json) {
		// The empty list is returned when status is not "100" or the reply fails to parse.
		List<UseCar200008ConsultData> list = new ArrayList<UseCar200008ConsultData>();
		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("status").equals("100")) {
				JSONArray jsonArray = object.getJSONArray("data");
				Gson gson = new Gson();
				list = gson.fromJson(jsonArray.toString(), new TypeToken<List<UseCar200008ConsultData>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 功能描述 我的车-我的爱车-上次消费
	 * 
	 * @param json
	 * @return
	 */
	public MyCarLastMoney getMyCarLastMoney(String json) {
		// A blank instance, not null, is returned when status is not "100" or parsing fails.
		MyCarLastMoney myCarLastMoney = new MyCarLastMoney();
		JSONObject datajson;
		try {
			Log.i("test_i", "-------------11---------------");
			JSONObject obj = new JSONObject(json);
			if (obj.getString("status").equals("100")) {
				datajson = obj.getJSONObject("data");
				// The amount sits one level below data, under "lastmoney"; a missing key throws
				// and leaves the blank instance.
				JSONObject jsonlastmoney = datajson.getJSONObject("lastmoney");

				Gson gson = new Gson();
				myCarLastMoney = gson.fromJson(jsonlastmoney.toString(), new TypeToken<MyCarLastMoney>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myCarLastMoney;
	}

	/**
	 * 功能描述 我的车-我的爱车-待办
	 * 
	 * @param json
	 * @return
	 */
	public NewCarWarn10009Data getMycarWarn(String json) {
		// Starts blank so callers get an object even when neither item is present or parsing
		// fails.
		NewCarWarn10009Data mycarData = new NewCarWarn10009Data();
		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			// The data object and both keys are read before the status check, so a reply missing
			// any of them yields the blank instance whatever its status.
			JSONObject object2 = obj.getJSONObject("data");
			// The server sends "[]" when an item is absent, so each value is compared as text; for
			// example insurance "[]" with maintain as an object takes only the maintain branch.
			String istr = object2.get("insurance").toString();
			String mstr = object2.get("maintain").toString();
			if (status.equals("100")) {
				// Both present: the whole data object is mapped at once; both "[]" leaves the
				// blank instance.
				if (!istr.equals("[]") && !mstr.equals("[]")) {
					Gson gson = new Gson();
					mycarData = gson.fromJson(object2.toString(), new TypeToken<NewCarWarn10009Data>() {
					}.getType());
				}

				if (istr.equals("[]") && !mstr.equals("[]")) {
					Gson gson = new Gson();
					NewCarWarnMaintain maintain = gson
							.fromJson(object2.getJSONObject("maintain").toString(), NewCarWarnMaintain.class);

					mycarData.maintain = maintain;
				}

				if (!istr.equals("[]") && mstr.equals("[]")) {
					Gson gson = new Gson();
					NewCarWarnInsurance insurance = gson.fromJson(object2.getJSONObject("insurance").toString(),
							NewCarWarnInsurance.class);

					mycarData.insurance = insurance;
				}
			}
		} catch (JSONException e) {
			Log.i("test_i", e.toString());
			e.printStackTrace();
		}
		return mycarData;
	}

	/**
	 * 功能描述 互联网车联网问题回答
	 * 
	 * @param json
	 * @return
	 */
	public NewCommentData60001 getNewCommentData60001(String json) {
		// No status check: whatever sits under "data" is mapped, and a reply without it returns
		// the blank model.
		NewCommentData60001 model = new NewCommentData60001();
		try {
			JSONObject object = new JSONObject(json);
			object = object.getJSONObject("data");
			Gson gson = new Gson();
			model = gson.fromJson(object.toString(), NewCommentData60001.class);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return model;
	}

	/**
	 * 功能描述 互联网车联网问题详情
	 * 
	 * @param json
	 * @return
	 */
	public NewCommendQuestion60002 getQuestion60002(String json) {
		ModelStatus60002 model60002 = new ModelStatus60002();

		try {
			Gson gson = new Gson();
			// Any exception, including Gson syntax errors, is caught; Gson returns null for an
			// empty or blank string, which gives no data.
			model60002 = gson.fromJson(json, new TypeToken<ModelStatus60002>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// When fromJson throws, the default instance from the first line is kept, so its data
		// field is returned.
		return model60002 != null ? model60002.data : null;
	}

	/**
	 * 功能描述 我的车-我的油价
	 * 
	 * @param json
	 * @return
	 */
	public List<MyCarOilPrice50003> getOilPriceList(String json) {
		List<MyCarOilPrice50003> myCarOilPrices = new ArrayList<MyCarOilPrice50003>();
		try {
			JSONObject object = new JSONObject(json);
			String status = object.getString("status");
			// The data array is read before the status check, so a reply without it returns the
			// empty list even if status is "100".
			JSONArray jsonArray = object.getJSONArray("data");
			if (status.equals("100")) {
				Gson gson = new Gson();
				myCarOilPrices = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyCarOilPrice50003>>() {
				}.getType());
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return myCarOilPrices;
	}

	/**
	 * 补充车信息中，提交车信息成功.解析json串
	 * 
	 * @param json
	 * @return
	 */
	public MyCar40000Data getMyCar40000Data(String json) {
		// A blank instance is returned unless status is "100" and both insurance and maintenance
		// are present.
		MyCar40000Data mC40000DataInfo = new MyCar40000Data();
		String insuranceJson;
		String maintainJson;
		JSONObject jsonDatastr;
		Gson gson;
		try {
			JSONObject obj = new JSONObject(json);
			// data, cardate, insurance and maintain must all exist or the JSONException leaves the
			// blank instance.
			jsonDatastr = obj.getJSONObject("data");

			jsonDatastr.get("cardate");

			insuranceJson = jsonDatastr.get("insurance").toString();
			maintainJson = jsonDatastr.get("maintain").toString();

			// Only when neither item is the empty array "[]" is the whole data object mapped.
			if (obj.getString("status").equals("100")) {
				// 如果保险和年检两个都有，则解析总的
				if (!insuranceJson.equals("[]") && !maintainJson.equals("[]")) {

					gson = new Gson();
					mC40000DataInfo = gson.fromJson(jsonDatastr.toString(), new TypeToken<MyCar40000Data>() {
					}.getType());

				}

				if (!insuranceJson.equals("[]") && maintainJson.equals("[]")) {
					gson = new Gson();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mC40000DataInfo;
	}

	/**
	 * 功能描述 解析收藏列表
	 * 
	 * @param json
	 * @return
	 */
	public List<PersonalCollectsList20010> getCollectsList(String json) {
		List<PersonalCollectsList20010> list = new ArrayList<PersonalCollectsList20010>();
		try {
			JSONObject obj = new JSONObject(json);
			// The data array is read before the status check, so a reply without it returns the
			// empty list.
			JSONArray jsonArray = obj.getJSONArray("data");
			if (obj.getString("status").equals("100")) {
				Gson gson = new Gson();
				list = gson.fromJson(jsonArray.toString(), new TypeToken<List<PersonalCollectsList20010>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 功能描述 个人中心,我的问答问题列表
	 * 
	 * @param json
	 * @return
	 */
	public List<PersonalQuestionAndReplysListInfo> getQuestionAndReplysList(String json) {
		List<PersonalQuestionAndReplysListInfo> list = new ArrayList<PersonalQuestionAndReplysListInfo>();

		try {
			JSONObject obj = new JSONObject(json);
			// Same order as the collects list: a missing data array gives the empty list whatever
			// the status.
			JSONArray jsonArray = obj.getJSONArray("data");
			if (obj.getString("status").equals("100")) {
				Gson gson = new Gson();
				list = gson.fromJson(jsonArray.toString(), new TypeToken<List<PersonalQuestionAndReplysListInfo>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 功能描述 查询车辆子车型
	 * 
	 * @param json
	 * @return
	 */
	public Map<String, List<NewCarFour>> getSelectCar50008(String json) {
		// The data object maps each key to a list of sub-models; for example {"A":[...],"B":[...]}
		// gives a map with keys A and B.
		Map<String, List<NewCarFour>> map = new HashMap<String, List<NewCarFour>>();
		try {
			JSONObject obj = new JSONObject(json);
			// A missing data object throws before status is checked, leaving the empty map.
			JSONObject data = obj.getJSONObject("data");
			if (obj.getString("status").equals("100")) {
				Gson gson = new Gson();
				map = gson.fromJson(data.toString(), new TypeToken<Map<String, List<NewCarFour>>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}
}
