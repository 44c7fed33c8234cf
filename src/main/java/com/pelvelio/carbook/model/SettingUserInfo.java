/*
 * Carries one user's profile and account fields, from contact and device details to car choice,
 * counters and status, all stored as strings behind plain getters and setters. No method parses,
 * checks or derives anything, so each value comes back exactly as it was set, and any field never
 * set stays null. Callers that need a number, date or flag must convert the string themselves.
 */
package com.pelvelio.carbook.model;

/**
 *用户登录信息
 */
public class SettingUserInfo {
	//地址
	private String address;
	//添加时间
	private String addtime;
	//注册回答状态0和1
	private String answers;
	//头像
	private String avatar;
	//汽车品牌id
	private String bid;
	//生日
	private String birthday;
	//汽车品牌
	private String brand;
	//购车时间
	private String cardate;
	//城市
	private String city;
	//大学
	private String colleage;
	//收藏数
	private String collects;
	//收藏商家最新查看时间
	private String cviewtime;
	//设备ID
	private String devicetoken;
	//设备类型android和ios
	private String devicetype;
	//邮箱账号
	private String email;
	//id
	private String id;
	//收入
	private String income;
	//是新人不设置
	private String isnewer;
	//是否开启推送
	private String ispush;
	//最后登录时间
	private String lastlogintime;
	//维修商id
	private String mid;
	//行驶里程
	private String mileage;
	//汽车型号
	private String model;
	//用户昵称
	private String nickname;
	//爱好
	private String others;
	//密码
	private String password;
	//电话
	private String phone;
	//积分
	private String points;
	//赞数
	private String praises;
	//省
	private String province;
	//提交问题数
	private String questions;
	//角色
	private String role;
	//汽车车系
	private String series;
	//性别0和1
	private String sex;
	//商家id
	private String sid;
	//状态
	private String status;
	//汽车年款
	private String year;
	//汽车年款id
	private String yid;
	/**
	 * Getters return the field as stored; none substitutes a default for null.
	 */
	public String getAddress() {
		return address;
	}
	public String getAddtime() {
		return addtime;
	}
	/**
	 * Kept as text, so a check for the 0 or 1 state must compare strings, not integers.
	 */
	public String getAnswers() {
		return answers;
	}
	public String getAvatar() {
		return avatar;
	}
	/**
	 * bid pairs with the brand text, as yid pairs with year; the two are set separately and
	 * nothing here keeps them in step.
	 */
	public String getBid() {
		return bid;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getBrand() {
		return brand;
	}
	public String getCardate() {
		return cardate;
	}
	public String getCity() {
		return city;
	}
	public String getColleage() {
		return colleage;
	}
	/**
	 * Counters such as collects, points, praises and questions are strings here, so adding to one
	 * means parsing it first, and Integer.parseInt throws on null or non-digit text.
	 */
	public String getCollects() {
		return collects;
	}
	public String getCviewtime() {
		return cviewtime;
	}
	/**
	 * Nothing here ties devicetoken to devicetype; each is set on its own.
	 */
	public String getDevicetoken() {
		return devicetoken;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public String getEmail() {
		return email;
	}
	public String getId() {
		return id;
	}
	public String getIncome() {
		return income;
	}
	public String getIsnewer() {
		return isnewer;
	}
	public String getIspush() {
		return ispush;
	}
	public String getLastlogintime() {
		return lastlogintime;
	}
	public String getMid() {
		return mid;
	}
	/**
	 * mileage carries no unit in this class; the string is returned as given.
	 */
	public String getMileage() {
		return mileage;
	}
	public String getModel() {
		return model;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOthers() {
		return others;
	}
	/**
	 * Returns the password string exactly as stored, with no transformation in this class.
	 */
	public String getPassword() {
		return password;
	}
	public String getPhone() {
		return phone;
	}
	public String getPoints() {
		return points;
	}
	public String getPraises() {
		return praises;
	}
	public String getProvince() {
		return province;
	}
	public String getQuestions() {
		return questions;
	}
	public String getRole() {
		return role;
	}
	public String getSeries() {
		return series;
	}
	public String getSex() {
		return sex;
	}
	public String getSid() {
		return sid;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * year is a plain string, so ordering years by comparing these values gives text order, not
	 * numeric order.
	 */
	public String getYear() {
		return year;
	}
	public String getYid() {
		return yid;
	}
	/**
	 * Setters store the argument as given, including null or an empty string, and validate
	 * nothing.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setAnswers(String answers) {
		this.answers = answers;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setCardate(String cardate) {
		this.cardate = cardate;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setColleage(String colleage) {
		this.colleage = colleage;
	}
	public void setCollects(String collects) {
		this.collects = collects;
	}
	public void setCviewtime(String cviewtime) {
		this.cviewtime = cviewtime;
	}
	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	/**
	 * isnewer and ispush are flag-like strings; a caller testing them must match the exact stored
	 * text rather than a boolean.
	 */
	public void setIsnewer(String isnewer) {
		this.isnewer = isnewer;
	}
	public void setIspush(String ispush) {
		this.ispush = ispush;
	}
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOthers(String others) {
		this.others = others;
	}
	/**
	 * Replaces the stored password string with the argument unchanged.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setPraises(String praises) {
		this.praises = praises;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setQuestions(String questions) {
		this.questions = questions;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setSeries(String series) {
		this.series = series;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	/**
	 * status takes any string; this class defines no allowed set of values.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public void setYear(String year) {
		this.year = year;
	}
	/**
	 * Setting yid does not update year, nor the reverse.
	 */
	public void setYid(String yid) {
		this.yid = yid;
	}
	
	

}
