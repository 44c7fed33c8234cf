/*
 * One saved item in a user's collection. It holds the item id, the owner uid, a type with its
 * display text typetext, a title, addtime and otherid. All fields are strings with plain accessors
 * and no validation.
 */
package com.pelvelio.carbook.model;

public class MyCollectInfo {
	private String typetext;
	private String id;
	private String title;
	private String otherid;
	private String addtime;
    private String uid;
    private String type;
	public String getAddtime() {
		return addtime;
	}
	public String getId() {
		return id;
	}
	public String getOtherid() {
		return otherid;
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
	public void setId(String id) {
		this.id = id;
	}
	public void setOtherid(String otherid) {
		this.otherid = otherid;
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
