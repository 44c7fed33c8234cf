/*
 * Wraps numbered server requests as one method each. Every method starts from the parameter map
 * that the inherited getBaseMap returns for a request code, adds its own fields, and sends the map
 * through HttpUtil: doPost as a multipart body when a file or file list goes along, and
 * postRequest otherwise. Account-style methods map the whole JSON reply onto NewCarInfo with Gson.
 * List methods accept a reply only when its status is "100" and then map its data array. All other
 * methods hand the raw reply text back for the caller to parse. The class keeps no fields, so
 * calls share no state and need no order, and a failed send or an unusable reply comes back as
 * null.
 */
package com.pelvelio.carbook.service;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.model.InsuranceShop;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.model.NewCarModel;
import com.pelvelio.carbook.utils.HttpUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of calls; each method builds a fresh
 * parameter map for its own request and discards it when it returns.
 */
public class UserInfoService extends BaseService {
	
	public  UserInfoService() {
	}
	
	public UserInfoService(Activity activity) {
		
	}
	
	/**
	 * 10001.注册（获取个人id）
	 * @param account
	 * @param nickname
	 * @param password
	 * @param code
	 * @return
	 */
	public NewCarInfo userRegister(String account,String nickname,String password,String code,String cardate,String mileage,File file){
		// Sends the registration fields together with the file as one multipart post under code
		// 10001 and maps the whole reply object onto NewCarInfo. The method returns null when
		// doPost throws, when it returns null, or when the reply is not a JSON object.
		NewCarInfo info = null;
		// getBaseMap supplies the starting map for the request code, and every put below adds a
		// form field to that same map, so keys from the base map travel with each request.
		Map<String, String> values = getBaseMap("10001");
		values.put("account", account);
		values.put("nickname", nickname);
		values.put("password", password);
		values.put("code", code);
		values.put("cardate", cardate);
		values.put("mileage", mileage);
		String json = null;
		try {
			// doPost declares a checked Exception; catching it here leaves json null, so the
			// caller gets null instead of an exception when the upload fails.
			json = HttpUtil.doPost(values, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null) {
		} else {
			try {
				// Parsing into a JSONObject first makes a reply that is not a JSON object throw
				// JSONException, which leaves info null. Only that exception is caught here, so an
				// error raised by Gson while mapping still reaches the caller.
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				// For a non-generic class this TypeToken yields the same type as NewCarInfo.class,
				// and the entire reply object is mapped rather than a nested data field.
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 10007.个人资料头像修改
	 * @param uid
	 * @param nickname
	 * @param file
	 * @return
	 */
	public NewCarInfo updateNickPic(String uid,String nickname,File file){
		// Follows the same upload flow as userRegister under code 10007: uid and nickname travel
		// as form fields and the file goes in the same multipart body.
		NewCarInfo info = null;
		Map<String, String> values = getBaseMap("10007");
		values.put("uid", uid);
		values.put("nickname", nickname);
		// Logs the full parameter map at error level before sending, including every base field
		// from getBaseMap.
		Log.e("value", values.toString());
		String json = null;
		try {
			json = HttpUtil.doPost(values, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 10006.修改推送消息
	 * @param uid
	 * @param ispush
	 * @return
	 */
	public NewCarInfo ispush(String uid,String ispush){
		// Uses the plain postRequest because no file is sent, so no exception handling surrounds
		// the send; a null reply leaves info null.
		NewCarInfo info = null;
		Map<String, String> values = getBaseMap("10006");
		values.put("uid", uid);
		values.put("ispush", ispush);
		Log.e("value", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 10009.新车提问
	 * @param uid
	 * @param mid
	 * @return
	 */
	public String newcarCommen(String uid,String mid){
		// Returns the reply text unparsed, or null when postRequest yields nothing, so the caller
		// decides how to read the result of code 10009.
		String json = null;
		Map<String, String> values = getBaseMap("10009");
		values.put("uid", uid);
		values.put("mid", mid);
		Log.e("value", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 10000.获取验证码
	 * @param account
	 * @return
	 */
	public NewCarInfo getIdentifyCode(String account){
		// Sends only the account under code 10000 and maps the whole reply onto NewCarInfo; it
		// returns null on a missing or non-object reply.
		NewCarInfo info = null;
		Map<String, String> values = getBaseMap("10000");
		values.put("account", account);
		Log.e("value", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	/**
	 * 10002.登陆
	 * @param account
	 * @param password
	 * @return
	 */
	public NewCarInfo userLogin(String account,String password){
		// Logs only the reply here; the parameter map, which carries the password, is not logged
		// by this method.
		NewCarInfo info = null;
		Map<String, String> values = getBaseMap("10002");
		values.put("account", account);
		values.put("password", password);
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 10008.获取验证码(忘记密码)
	 * @param account
	 * @return
	 */
	public NewCarInfo getPwdIdentifyCode(String account){
		// Takes the same shape as getIdentifyCode but uses code 10008, so both return a NewCarInfo
		// built from the whole reply object.
		NewCarInfo info = null;
		Map<String, String> values = getBaseMap("10008");
		values.put("account", account);
		Log.e("value", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 10003.修改密码
	 * @param account
	 * @param password
	 * @param code
	 * @return
	 */
	public NewCarInfo updatePwd(String account,String password,String code){
		// Sends account, new password and code under 10003 and maps the whole reply onto
		// NewCarInfo, or returns null when there is no parseable reply.
		NewCarInfo info = null;
		Map<String, String> values = getBaseMap("10003");
		values.put("account", account);
		values.put("password", password);
		values.put("code", code);
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	
	
	
	
	/**
	 * 50000.换车首页列表
	 * @param uid
	 * @return
	 */
	public List<NewCarFour> getNewCarList(String uid){
		// Returns a list only when the reply's status field equals the text "100". Any other
		// status, a missing status or data key, or a data value that is not an array makes the
		// method return null; a reply with status "100" and an empty array gives an empty list.
		List<NewCarFour> info = null;
		Map<String, String> values = getBaseMap("50000");
		// The uid is optional here: TextUtils.isEmpty is true for both null and "", and in either
		// case the request goes out without a uid key.
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		Log.e("value", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				String status = jObject.getString("status");
				// The status is compared as text with equals, so the gate passes only when the
				// value reads exactly "100".
				if (status.equals("100")) {
					JSONArray jArray = jObject.getJSONArray("data");
					Gson gson = new Gson();
					// The TypeToken keeps the element type List<NewCarFour>, which a plain class
					// literal would lose to erasure; without it Gson would not build NewCarFour
					// elements.
					info = gson.fromJson(jArray.toString(),new TypeToken<List<NewCarFour>>() {}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 50008.热词置换
	 * @param uid
	 * @return
	 */
	public String getSelectCarList(String uid){
		// Sends code 50008 with an optional uid and returns the raw reply text, leaving any status
		// check to the caller.
		String json = null;
		Map<String, String> values = getBaseMap("50008");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		Log.e("value", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 10005.提交换车
	 * @param bid
	 * @param yid
	 * @param sid
	 * @param mid
	 * @return
	 */
	public NewCarInfo summitChangeCar(String uid,String bid,String yid,String sid,String mid){
		// Only uid is optional; bid, yid, sid and mid are always put under code 10005, even when
		// null.
		NewCarInfo info = null;
		Map<String, String> values = getBaseMap("10005");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("bid", bid);
		values.put("yid", yid);
		values.put("sid", sid);
		values.put("mid", mid);
		Log.e("value", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 10004.个人中心列表
	 * @param uid
	 * @return
	 */
	public NewCarInfo getPersonalList(String uid){
		// Always sends uid under code 10004, even when it is empty, and maps the whole reply onto
		// NewCarInfo.
		NewCarInfo info = null;
		Map<String, String> values = getBaseMap("10004");
		values.put("uid", uid);
		Log.e("values", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			try {
				JSONObject jObject = new JSONObject(json);
				Gson gson = new Gson();
				info = gson.fromJson(jObject.toString(),new TypeToken<NewCarInfo>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 10010.修改取车日期
	 * @param uid
	 * @param mid
	 * @param cardate
	 * @param flag
	 * @return
	 */
	public String personalChangeCarTime(String uid,String mid,String cardate,int flag){
		// Returns the raw reply of code 10010 and does not check the status.
		String json = null;
		Map<String, String> values = getBaseMap("10010");
		values.put("uid", uid);
		values.put("mid", mid);
		values.put("cardate", cardate);
		// flag+"" turns the int into its decimal text, so 1 is sent as "1" and -1 as "-1".
		values.put("flag", flag+"");
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 50006.车型搜索
	 * @param mid
	 * @param filter
	 * @param type
	 * @return
	 */
	public List<NewCarModel> getNewCarSearch(String mid,String filter,String type){
		// Uses the same status "100" gate as getNewCarList but builds NewCarModel elements from
		// the data array; mid, filter and type are always sent.
		List<NewCarModel> info = null;
		Map<String, String> values = getBaseMap("50006");
		values.put("mid", mid);
		values.put("filter", filter);
		values.put("type", type);
		Log.e("value", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				String status = jObject.getString("status");
				if (status.equals("100")) {
					JSONArray jArray = jObject.getJSONArray("data");
					Gson gson = new Gson();
					info = gson.fromJson(jArray.toString(),new TypeToken<List<NewCarModel>>() {}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 60000.新车推荐页
	 * @param uid
	 * @param mid
	 * @param type
	 * @return
	 */
	public List<NewCarModel> getNewCarCommend(String uid,String mid,String type){
		// Sends uid only when it is non-empty, then applies the status "100" gate and maps data to
		// NewCarModel; unlike getNewCarSearch it logs no reply.
		List<NewCarModel> info = null;
		Map<String, String> values = getBaseMap("60000");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("mid", mid);
		values.put("type", type);
		Log.e("values", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			try {
				JSONObject jObject = new JSONObject(json);
				String status = jObject.getString("status");
				if (status.equals("100")) {
					JSONArray jArray = jObject.getJSONArray("data");
					Gson gson = new Gson();
					info = gson.fromJson(jArray.toString(),new TypeToken<List<NewCarModel>>() {}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 50001.附近保险门店
	 * @param uid
	 * @param lat
	 * @param lng
	 * @param type
	 * @return
	 */
	public List<InsuranceShop> getNewCarShop(String uid,String lat,String lng,String type){
		// The lat and lng values are sent exactly as given, as text. The shop list comes back only
		// when the status is "100"; otherwise the method returns null.
		List<InsuranceShop> info = null;
		Map<String, String> values = getBaseMap("50001");
		values.put("uid", uid);
		values.put("lat", lat);
		values.put("lng", lng);
		values.put("type", type);
		Log.e("value", values.toString());
		String json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json.toString());
			try {
				JSONObject jObject = new JSONObject(json);
				String status = jObject.getString("status");
				if (status.equals("100")) {
					JSONArray jArray = jObject.getJSONArray("data");
					Gson gson = new Gson();
					info = gson.fromJson(jArray.toString(),new TypeToken<List<InsuranceShop>>() {}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 30000.新车推荐车型详情
	 * @param uid		非必须
	 * @param mid
	 * @return
	 */
	
	public String newCarData(String uid,String mid,String nid){
		// Returns the raw reply of code 30000; uid is optional, while mid and nid are always sent.
		String json = null;
		Map<String, String> values = getBaseMap("30000");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("mid", mid);
		values.put("nid", nid);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 30001.获取常见问题列表
	 * @param uid
	 * @param mid
	 * @param pid
	 * @return
	 */
	public String getCommon(String uid,String mid,String pid){
		// Sends pid and mid under code 30001 with an optional uid and returns the reply text
		// unparsed.
		String json = null;
		Map<String, String> values = getBaseMap("30001");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("pid", pid);
		values.put("mid", mid);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 30002.获取精彩看点头部列表
	 * @param uid
	 * @param mid
	 * @return
	 */
	public String getHighlights(String uid,String mid){
		// Sends mid and an optional uid under code 30002 and returns the raw reply.
		String json = null;
		Map<String, String> values = getBaseMap("30002");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("mid", mid);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	/**
	 * 30005.获取车事列表
	 * @param uid
	 * @param id
	 * @return
	 */
	public String getThings(String uid,String id){
		// Returns the raw reply of code 30005, with uid left out when it is empty.
		String json = null;
		Map<String, String> values = getBaseMap("30005");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("id", id);
		json = HttpUtil.postRequest(values);
		// The map is logged only after postRequest returns, so nothing about this request appears
		// in the log until the call finishes.
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 30004.车事评论
	 * @param uid
	 * @param tid
	 * @param starAppNum
	 * @param star2014Num
	 * @param comment
	 * @return
	 */
	public String getThingsComment(String uid,int tid,float starAppNum,float star2014Num,String comment){
		// Posts a comment on an item keyed by tid, with two scores, under code 30004 and returns
		// the raw reply.
		String json = null;
		Map<String, String> values = getBaseMap("30004");
		values.put("uid", uid);
		values.put("tid", tid+"");
		// Float scores become decimal text, so 4.5f is sent as "4.5" and 4f as "4.0"; tid 12 is
		// sent as "12".
		values.put("appscore", starAppNum+"");
		values.put("score", star2014Num+"");
		values.put("comment", comment);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	/**
	 * 30008.车事收藏
	 * @param uid
	 * @param tid
	 * @return
	 */
	public String getThingsCollects(String uid,int tid){
		// Sends uid and tid under code 30008; tid is converted to decimal text and the reply is
		// returned unparsed.
		String json = null;
		Map<String, String> values = getBaseMap("30008");
		values.put("uid", uid);
		values.put("tid", tid+"");
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	/**
	 * 30009.取消车事收藏
	 * @param uid
	 * @param tid
	 * @return
	 */
	public String getThingsCancleCollects(String uid,int tid){
		// The cancel request of code 30009 carries the same two keys as getThingsCollects.
		String json = null;
		Map<String, String> values = getBaseMap("30009");
		// uid+"" turns a null uid into the text "null" rather than a null value, while a non-null
		// uid is sent unchanged.
		values.put("uid", uid+"");
		values.put("tid", tid+"");
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 30003.获取车事评论列表
	 * @param uid
	 * @param tid
	 * @return
	 */
	public String getThingsAllComment(String uid,int tid){
		// Sends uid and tid under code 30003 and returns the reply text; as above, a null uid is
		// sent as the text "null".
		String json = null;
		Map<String, String> values = getBaseMap("30003");
		values.put("uid", uid+"");
		values.put("tid", tid+"");
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	
	
	/**
	 * 30006.获取教程列表
	 * @param uid
	 * @param id
	 * @return
	 */
	public String getCourses(String uid,String id){
		// Mirrors getThings under code 30006, with uid optional and id always sent.
		String json = null;
		Map<String, String> values = getBaseMap("30006");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("id", id);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 30011.教程评论
	 * @param uid
	 * @param cid
	 * @param starAppNum
	 * @param star2014Num
	 * @param comment
	 * @return
	 */
	public String getCoursecComment(String uid,int cid,float starAppNum,float star2014Num,String comment){
		// Takes the same shape as getThingsComment, but the item key is cid and the code is 30011;
		// 3.5f and 5f are sent as "3.5" and "5.0".
		String json = null;
		Map<String, String> values = getBaseMap("30011");
		values.put("uid", uid);
		values.put("cid", cid+"");
		values.put("appscore", starAppNum+"");
		values.put("score", star2014Num+"");
		values.put("comment", comment);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 30013.教程收藏
	 * @param uid
	 * @param cid
	 * @return
	 */
	public String getCoursesCollects(String uid,int cid){
		// Sends uid and cid as text under code 30013 and returns the raw reply.
		String json = null;
		Map<String, String> values = getBaseMap("30013");
		values.put("uid", uid);
		values.put("cid", cid+"");
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 30014.取消教程收藏
	 * @param uid
	 * @param cid
	 * @return
	 */
	public String getCoursecCancleCollects(String uid,int cid){
		// Undoes getCoursesCollects through code 30014 with the same two keys.
		String json = null;
		Map<String, String> values = getBaseMap("30014");
		values.put("uid", uid);
		values.put("cid", cid+"");
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 30010.获取教程评论列表
	 * @param uid
	 * @param cid
	 * @return
	 */
	public String getCoursesAllComment(String uid,int cid){
		// Sends uid and cid under code 30010 and returns the raw reply text.
		String json = null;
		Map<String, String> values = getBaseMap("30010");
		values.put("uid", uid);
		values.put("cid", cid+"");
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20013.标签接口
	 * @return
	 */
	public String get20013(){
		// Sends only the base map for code 20013, with no fields of its own, and logs it after the
		// request returns.
		String json = null;
		Map<String, String> values = getBaseMap("20013");
		json = HttpUtil.postRequest(values);
		Log.e("values", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20002.用车指南课目
	 * @param uid
	 * @param mid
	 * @param type
	 * @param page
	 * @param filter
	 * @return
	 */
	public String getGuideList20002(String uid,String mid,String type,int page,String filter){
		// Each field except page is sent only when it is non-empty, so a null mid or filter leaves
		// that key out of the request entirely.
		String json = null;
		Map<String, String> values = getBaseMap("20002");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		if (!TextUtils.isEmpty(mid)) {
			values.put("mid", mid);
		}
		if (!TextUtils.isEmpty(type)) {
			values.put("type", type);
		}
		// The text page+"" always holds at least one character (0 gives "0"), so this check never
		// skips and page is always sent.
		if (!TextUtils.isEmpty(page+"")) {
			values.put("page", page+"");
		}
		if (!TextUtils.isEmpty(filter)) {
			values.put("filter", filter);
		}
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20003.
	 * @param uid
	 * @param gid
	 * @return
	 */
	public String getGuideTopicInfo(String uid,String gid){
		// Sends gid under code 20003 with an optional uid and returns the raw reply.
		String json = null;
		Map<String, String> values = getBaseMap("20003");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("gid", gid);
		Log.e("value", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20004.删除用车指南课目
	 * @param uid
	 * @param gid
	 * @return
	 */
	public String delectUseCarGuide(String uid,String gid){
		// Always sends both uid and gid under code 20004 and returns the reply text unparsed.
		String json = null;
		Map<String, String> values = getBaseMap("20004");
		values.put("uid", uid);
		values.put("gid", gid);
		Log.e("value", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20007.指南话题点赞
	 * @param uid
	 * @param rid
	 * @return
	 */
	public String getGuideTopicPraise(String uid,String rid){
		// Sends rid with an optional uid under code 20007, then logs the map after the reply
		// arrives.
		String json = null;
		Map<String, String> values = getBaseMap("20007");
		if (!TextUtils.isEmpty(uid)) {
			values.put("uid", uid);
		}
		values.put("rid", rid);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20001.指南话题回复
	 * @param uid
	 * @param gid
	 * @param conmment
	 * @param file
	 * @return
	 */
	public String getGuideReplys(String uid,String gid,String conmment,File file){
		// Always uses the single-file doPost under code 20001, and a send that throws leaves the
		// result null.
		String json = null;
		Map<String, String> values = getBaseMap("20001");
		values.put("uid", uid);
		values.put("gid", gid);
		// The conmment argument goes out under the key content.
		values.put("content", conmment);
		Log.e("values", values.toString());
		try {
			json = HttpUtil.doPost(values, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20000.发表话题
	 * @param uid
	 * @param mid
	 * @param title
	 * @param type
	 * @param content
	 * @param files(集合类型)
	 * @return
	 */
	public String getGuideSendQuestion(String uid, String mid, String title, String type,String content,List<File> files){
		// Sends a new topic under code 20000; the text fields are always put, and only the
		// transport depends on the file list.
		String json = null;
		Map<String, String> values = getBaseMap("20000");
		values.put("uid", uid);
		values.put("mid", mid);
		values.put("title", title);
		values.put("type", type);
		values.put("content", content);
		Log.e("value", values.toString());
		// A null or empty list falls back to postRequest without a multipart body. With one or
		// more files, the list overload of doPost carries all of them, and a failure there returns
		// null.
		if (files != null && files.size()>0) {
				try {
					json = HttpUtil.doPost(values, files);
				} catch (Exception e) {
					e.printStackTrace();
				}
		} else {
			json = HttpUtil.postRequest(values);
		}
		if (json == null) {
		} else {
		}
		return json;
	}
	
	
	
	/**
	 * 20006.课目收藏
	 * @param uid
	 * @param gid
	 * @return
	 */
	public String getUseCarCollects(String uid,String gid){
		// gid+"" sends a null gid as the text "null"; otherwise this sends the same code 20006 and
		// keys as getUseCarIsCollects.
		String json = null;
		Map<String, String> values = getBaseMap("20006");
		values.put("uid", uid);
		values.put("gid", gid+"");
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20008.预约提交列表
	 * @param uid
	 * @return
	 */
	public String getGuideConsultList(String uid){
		// Sends only uid under code 20008 and returns the raw reply.
		String json = null;
		Map<String, String> values = getBaseMap("20008");
		values.put("uid", uid);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20009.指南咨询预约
	 * @param uid
	 * @param content
	 * @param file
	 * @return
	 */
	public String getAddConsult(String uid, String content,File file){
		// Always goes through the single-file doPost, unlike getGuideSendQuestion, which picks
		// postRequest when there is nothing to upload.
		String json = null;
		Map<String, String> values = getBaseMap("20009");
		values.put("uid", uid);
		values.put("content", content);
		Log.e("values", values.toString());
			try {
				json = HttpUtil.doPost(values, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20006.收藏  是否已经收藏
	 * @param uid
	 * @param gid
	 * @return
	 */
	public String getUseCarIsCollects(String uid,String gid){
		// Uses code 20006, the same as getUseCarCollects, with the same uid and gid keys; the only
		// difference in what is sent is that a null gid stays null here.
		String json = null;
		Map<String, String> values = getBaseMap("20006");
		values.put("uid", uid);
		values.put("gid", gid);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20010.用车指南我的收藏列表
	 * @param uid
	 * @param page
	 * @return
	 */
	public String getUseCarCollectsList(String uid,String page){
		// The page arrives as text and is put unchanged, so the caller sets its format, for
		// example "1" for the first page.
		String json = null;
		Map<String, String> values = getBaseMap("20010");
		values.put("uid", uid);
		values.put("page", page);
		Log.e("value", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20011.获取我的话题列表
	 * @param uid
	 * @param page
	 * @return
	 */
	public String getUseQuestionectsList(String uid,String page){
		// Sends uid and page under code 20011 and returns the reply text without checking its
		// status.
		String json = null;
		Map<String, String> values = getBaseMap("20011");
		values.put("uid", uid);
		values.put("page", page);
		Log.e("value", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 20012.获取我的回复列表
	 * @param uid
	 * @param page
	 * @return
	 */
	public String getUseReplysList(String uid,String page){
		// Sends uid and page under code 20012, the same shape as the two list calls above.
		String json = null;
		Map<String, String> values = getBaseMap("20012");
		values.put("uid", uid);
		values.put("page", page);
		Log.e("value", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 40000.我的车辆详情
	 * @param uid
	 * @param mid
	 * @return
	 */
	public String getMyCarData(String uid,String mid){
		// Sends uid and mid under code 40000 and logs the map only after postRequest returns.
		String json = null;
		Map<String, String> values = getBaseMap("40000");
		values.put("uid", uid);
		values.put("mid", mid);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 40001.获取我的用车总览
	 * @param uid
	 * @param mid
	 * @return
	 */
	public String getMyCarTotal40001(String uid,String mid){
		// Takes the same shape as getMyCarData under code 40001, but it also logs the reply text
		// when one arrives.
		String json = null;
		Map<String, String> values = getBaseMap("40001");
		values.put("uid", uid);
		values.put("mid", mid);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
			Log.e("result", json);
		}
		return json;
	}
	
	
	

	/**
	 * 60001提醒通知
	 * @param uid
	 * @param id
	 * @return
	 */
	public String getWarnInfo60001(String uid,String id){
		// Sends uid and id under code 60001 and returns the reply unparsed.
		String json = null;
		Map<String, String> values = getBaseMap("60001");
		values.put("uid", uid);
		values.put("id", id);
		Log.e("values", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 60002专业问答页
	 * @param uid
	 * @param id
	 * @return
	 */
	public String getQuestionInfo60002(String uid,String id){
		// Sends uid and id under code 60002 and returns the raw reply text.
		String json = null;
		Map<String, String> values = getBaseMap("60002");
		values.put("uid", uid);
		values.put("id", id);
		Log.e("value", values.toString());
		json = HttpUtil.postRequest(values);
		if (json == null) {
		} else {
		}
		return json;
	}
	/**
	 * 获取油价
	 * @param uid
	 * @return
	 */
	public String getOilPriceList(String uid){
		// Sends code 50003 with uid, then logs the map after the request and the reply when it is
		// non-null.
		String json = null;
		Map<String, String> values = getBaseMap("50003");
		values.put("uid", uid);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
			Log.e("result", json);
		}
		return json;
	}
	
	/**
	 * 添加加油记录
	 * @param uid
	 * @param mid
	 * @param datetime
	 * @param lastmileages
	 * @param curmileages
	 * @param volume
	 * @param money
	 * @param avgconsume
	 * @param oiltype
	 * @param price
	 * @param address
	 * @param comments
	 * @return
	 */
	public String addOil(String uid,String mid,String datetime,String lastmileages,String curmileages,String volume,String money,String avgconsume,String oiltype,String price,String address,String comments){
		// Posts twelve fields under code 40002 and passes every value through as given text, so
		// the caller formats dates, mileages, volume, money and price.
		String json = null;
		Map<String, String> values = getBaseMap("40002");
		values.put("mid", mid);
		values.put("uid", uid);
		values.put("datetime", datetime);
		values.put("lastmileages", lastmileages);
		values.put("curmileages", curmileages);
		values.put("volume", volume);
		values.put("money", money);
		values.put("avgconsume", avgconsume);
		values.put("oiltype", oiltype);
		values.put("price", price);
		values.put("address", address);
		values.put("comments", comments);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 添加保养信息
	 * @param uid
	 * @param mid
	 * @param datetime
	 * @param money
	 * @param curmileages
	 * @param details
	 * @param address
	 * @param comments
	 * @return
	 */
	public String addMaintain(String uid,String mid,String datetime,String money,String curmileages,String details,String address,String comments){
		// Sends the maintenance record under code 40004 and returns the raw reply.
		String json = null;
		Map<String, String> values = getBaseMap("40004");
		values.put("uid", uid);
		values.put("mid", mid);
		values.put("datetime", datetime);
		values.put("money", money);
		values.put("uid", uid);
		values.put("curmileages", curmileages);
		values.put("details", details);
		values.put("address", address);
		values.put("comments", comments);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 添加保险信息
	 * @param uid
	 * @param mid
	 * @param datetime
	 * @param money
	 * @param company
	 * @param year
	 * @param comments
	 * @return
	 */
	public String addInsurance(String uid,String mid,String datetime,String money,String company,String year,String comments){
		// Posts the insurance record under code 40003, putting company and year as given text.
		String json = null;
		Map<String, String> values = getBaseMap("40003");
		values.put("uid", uid);
		values.put("mid", mid);
		values.put("datetime", datetime);
		values.put("money", money);
		values.put("company", company);
		values.put("year", year);
		values.put("comments", comments);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 添加维修信息
	 * @param uid
	 * @param mid
	 * @param datetime
	 * @param money
	 * @param curmileages
	 * @param details
	 * @param address
	 * @param comments
	 * @return
	 */
	public String addRepair(String uid,String mid,String datetime,String money,String curmileages,String details,String address,String comments){
		// Sends the same keys as addMaintain, but under code 40005.
		String json = null;
		Map<String, String> values = getBaseMap("40005");
		values.put("uid", uid);
		values.put("mid", mid);
		values.put("datetime", datetime);
		values.put("money", money);
		values.put("curmileages", curmileages);
		values.put("details", details);
		values.put("address", address);
		values.put("comments", comments);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 添加其他支出信息
	 * @param uid
	 * @param mid
	 * @param datetime
	 * @param money
	 * @param address
	 * @param comments
	 * @return
	 */
	public String addOther(String uid,String mid,String datetime,String money,String address,String comments){
		// Posts the smallest expense record, six fields under code 40006, and returns the reply
		// unparsed.
		String json = null;
		Map<String, String> values = getBaseMap("40006");
		values.put("uid", uid);
		values.put("mid", mid);
		values.put("datetime", datetime);
		values.put("money", money);
		values.put("address", address);
		values.put("comments", comments);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 修改车辆里程数以及保养信息
	 * @param uid
	 * @param mid
	 * @param curmileages
	 * @param interval
	 * @param maintaindate
	 * @param insurancedate
	 * @return
	 */
	public String repairCurmileages(String uid,String mid,String curmileages,String interval,String maintaindate,String insurancedate){
		// uid, mid and curmileages are always sent under code 40007, while the optional fields
		// follow below.
		String json = null;
		Map<String, String> values = getBaseMap("40007");
		values.put("uid", uid);
		values.put("mid", mid);
		values.put("curmileages", curmileages);
		// Each optional value is sent only when it is non-empty, so passing null or "" for
		// interval, maintaindate and insurancedate leaves those keys out of the request.
		if (!TextUtils.isEmpty(interval)) {
			values.put("interval", interval);
		}
		if (!TextUtils.isEmpty(maintaindate)) {
			values.put("maintaindate", maintaindate);
		}
		if (!TextUtils.isEmpty(insurancedate)) {
			values.put("insurancedate", insurancedate);
		}
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * Sends code 40007 with just uid, mid and curmileages, the same request the six-argument form
	 * produces when its three optional values are all null or empty.
	 */
	public String repairCurmileages(String uid,String mid,String curmileages){
		String json = null;
		Map<String, String> values = getBaseMap("40007");
		values.put("uid", uid);
		values.put("mid", mid);
		values.put("curmileages", curmileages);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	
	/**
	 * 提交问答答案
	 * @param uid
	 * @param qid
	 * @param answer
	 * @return
	 */
	public String commendSubmitAnswer(String uid,String qid,String answer){
		// Posts an answer to the question keyed by qid under code 60003 and returns the raw reply.
		String json = null;
		Map<String, String> values = getBaseMap("60003");
		values.put("uid", uid);
		values.put("qid", qid);
		values.put("answer", answer);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
	
	/**
	 * 意见反馈
	 * @param uid
	 * @param suggestion
	 * @return
	 */
	public String getSettingSuggestion(String uid,String suggestion){
		// Sends uid and the suggestion text under code 50002, and logs the map after the reply is
		// back.
		String json = null;
		Map<String, String> values = getBaseMap("50002");
		values.put("uid", uid);
		values.put("suggestion", suggestion);
		json = HttpUtil.postRequest(values);
		Log.e("value", values.toString());
		if (json == null) {
		} else {
		}
		return json;
	}
}
