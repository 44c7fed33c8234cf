/*
 * Stores the user's account and car details as key-value pairs in the private SharedPreferences
 * file state_info. getInstance hands out one cached object. Its getters read one key and return
 * null when that key is absent. Its setters open an editor, put one value and commit it. clear
 * removes nine of these keys and then writes false to the logged-in flag kept through
 * PreferenceHelper.
 */
package com.pelvelio.carbook.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pelvelio.carbook.import_or_baseinfo.MyApplication;
import com.pelvelio.carbook.util.PreferenceHelper;

public class GetUserInfo {

  /**
   * Created on the first getInstance call and reused after that, whatever context later calls
   * pass.
   */
  private static GetUserInfo instance;

  /**
   * Static, so every instance shares it, and each constructor call reopens it from the context it
   * is given.
   */
  private static SharedPreferences settings;

  public GetUserInfo(Context context) {

    // MODE_PRIVATE keeps the file to this app, and asking for the same name again returns the same
    // store.
    settings = context.getSharedPreferences("state_info", Context.MODE_PRIVATE);

  }

  /**
   * The first context passed decides the store; later calls get the cached instance and their
   * context argument is ignored.
   */
  public static GetUserInfo getInstance(Context context) {

    if (instance == null) {

      instance = new GetUserInfo(context);

    }

    return instance;
  }

  /**
   * 用户id
   */
  public String getUid() {

    // Returns null, not an empty string, when no id has been saved or after clear has removed it.
    String uid = settings.getString("id", null);
    return uid;
  }


  public void setUid(String uid) {

    Editor et = settings.edit();

    // Passing null removes the key, since SharedPreferences treats a null string put as a remove.
    et.putString("id", uid);
    // commit writes on the calling thread before returning, so a get made right after sees the new
    // value.
    et.commit();
  }

  /**
   * 用户账号
   */
  public String getAcount() {

    String account = settings.getString("account", null);
    return account;
  }


  public void setAcount(String account) {

    Editor et = settings.edit();

    et.putString("account", account);
    et.commit();
  }

  /**
   * 用户昵称
   */
  public String getNickname() {

    String nickname = settings.getString("nickname", null);
    return nickname;
  }

  public void setNickname(String nickname) {

    Editor et = settings.edit();

    et.putString("nickname", nickname);
    et.commit();
  }

  /**
   * 车辆上牌时间
   */
  public String getCardate() {

    String cardate = settings.getString("cardate", null);
    return cardate;
  }

  public void setCardate(String cardate) {

    Editor et = settings.edit();

    et.putString("cardate", cardate);
    et.commit();
  }

  /**
   * 里程数
   */
  public String getMileage() {

    String mileage = settings.getString("mileage", null);
    return mileage;
  }

  public void setMileage(String mileage) {

    Editor et = settings.edit();

    et.putString("mileage", mileage);
    et.commit();
  }

  /**
   * 头像
   */
  public String getAvatar() {

    String avatar = settings.getString("avatar", null);
    return avatar;
  }

  public void setAvatar(String avatar) {

    Editor et = settings.edit();

    et.putString("avatar", avatar);
    et.commit();
  }


  /**
   * 品牌id
   */
  public String getBid() {

    String bid = settings.getString("bid", null);
    return bid;
  }

  public void setBid(String bid) {

    Editor et = settings.edit();

    et.putString("bid", bid);
    et.commit();
  }

  /**
   * 年份id
   */
  public String getYid() {

    String yid = settings.getString("yid", null);
    return yid;
  }

  public void setYid(String yid) {

    Editor et = settings.edit();

    et.putString("yid", yid);
    et.commit();
  }

  /**
   * 车型ID
   */
  public String getSid() {

    String sid = settings.getString("sid", null);
    return sid;
  }

  public void setSid(String sid) {

    Editor et = settings.edit();

    et.putString("sid", sid);
    et.commit();
  }

  /**
   * 车款ID
   */
  public String getMid() {

    String mid = settings.getString("mid", null);
    return mid;
  }

  public void setMid(String mid) {

    Editor et = settings.edit();

    et.putString("mid", mid);
    et.commit();
  }

  /**
   * 换车的车款ID
   */
  public void setChangeMid(String changemid) {

    Editor et = settings.edit();

    // Kept under its own key, apart from mid, and clear leaves it in place.
    et.putString("changemid", changemid);
    et.commit();
  }

  public String getChangeMid() {

    String changemid = settings.getString("changemid", null);
    return changemid;
  }

  /**
   * 品牌
   */
  public String getBrand() {

    String brand = settings.getString("brand", null);
    return brand;
  }

  public void setBrand(String brand) {

    Editor et = settings.edit();

    et.putString("brand", brand);
    et.commit();
  }

  /**
   * 年份
   */
  public String getYear() {

    String year = settings.getString("year", null);
    return year;
  }

  public void setYear(String year) {

    Editor et = settings.edit();

    et.putString("year", year);
    et.commit();
  }

  /**
   * 车型
   */
  public String getSeries() {

    String series = settings.getString("series", null);
    return series;
  }

  public void setSeries(String series) {

    Editor et = settings.edit();

    et.putString("series", series);
    et.commit();
  }


  /**
   * 车款
   */
  public String getModel() {

    String model = settings.getString("model", null);
    return model;
  }

  public void setModel(String model) {

    Editor et = settings.edit();

    et.putString("model", model);
    et.commit();
  }

  /**
   * 车标 (logo address of the chosen car)
   */
  public String getCarIcon() {

    String caricon = settings.getString("caricon", null);
    return caricon;
  }

  public void setCarIcon(String caricon) {

    Editor et = settings.edit();

    et.putString("caricon", caricon);
    et.commit();
  }

  /**
   * 性别: 1 男, 0 other
   */
  public void setGender(int gender) {

    Editor et = settings.edit();

    // Stored with putInt, unlike every other value here, so it must be read with getInt; getString
    // on this key would throw ClassCastException.
    et.putInt("gender", gender);
    et.commit();
  }

  /**
   * addtime
   */
  public String getAddtime() {

    String addtime = settings.getString("addtime", null);
    return addtime;
  }

  public void setAddtime(String addtime) {

    Editor et = settings.edit();

    et.putString("addtime", addtime);
    et.commit();
  }


  /**
   * Removes the id, account, nickname, cardate, mileage, avatar, bid, yid and sid keys in one
   * commit, while mid, changemid, brand, year, series, model, caricon, gender and addtime stay
   * stored.
   */
  public void clear() {

    Editor et = settings.edit();
    et.remove("id");//用户ID
    et.remove("account");//用户acount
    et.remove("nickname");//用户nickname
    et.remove("cardate");
    et.remove("mileage");
    et.remove("avatar");
    et.remove("bid");//品牌ID
    et.remove("yid");//年份ID
    et.remove("sid");//车型ID
    et.commit();
    // Runs after the commit, so the flag reads false only once the removed keys are already gone
    // from state_info.
    PreferenceHelper.putBoolean(MyApplication.getInstance(), PreferenceHelper.FILE_NAME, PreferenceHelper.KEY_LOGGED_IN, false);

  }

}
