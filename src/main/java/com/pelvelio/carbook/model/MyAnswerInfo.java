/*
 * One answer in a user's list. It holds id and uid, a type with its display text typetext,
 * addtime, title, desc, imgs, a praise count, score and appscore, and otherid. All fields are
 * strings with plain accessors.
 */
package com.pelvelio.carbook.model;

public class MyAnswerInfo {
	private String id;
	private String uid;
	private String type;
	private String typetext;
	private String addtime;
	private String title;
	private String desc;
	/**
	 * imgs is a single string here, unlike the list in HomePageInfo, so any splitting into
	 * separate paths happens outside this class.
	 */
	private String imgs;
	/**
	 * praises, score and appscore are strings, so compare them as numbers only after parsing.
	 */
	private String praises;
	private String score;
	private String appscore;
	private String otherid;
	
	public String getAddtime() {
		return addtime;
	}
	public String getAppscore() {
		return appscore;
	}
	public String getDesc() {
		return desc;
	}
	public String getId() {
		return id;
	}
	public String getImgs() {
		return imgs;
	}
	public String getOtherid() {
		return otherid;
	}
	public String getPraises() {
		return praises;
	}
	public String getScore() {
		return score;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getTypetext() {
		return typetext;
	}
	public String getUid() {
		return uid;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setAppscore(String appscore) {
		this.appscore = appscore;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}
	public void setPraises(String praises) {
		this.praises = praises;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTypetext(String typetext) {
		this.typetext = typetext;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
