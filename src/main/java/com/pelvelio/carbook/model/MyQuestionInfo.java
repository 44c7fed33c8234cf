/*
 * One question in a user's list, holding id, type, sid and bid, title, isnewer, a replys count and
 * addtime. All fields are strings with plain accessors.
 */
package com.pelvelio.carbook.model;

public class MyQuestionInfo {
    private String id;
    private String type;
    private String sid;
    private String bid;
    private String title;
    /**
     * isnewer is a string, so tests on it compare text rather than a boolean.
     */
    private String isnewer;
    private String replys;
    private String addtime;
	public String getAddtime() {
		return addtime;
	}
	public String getBid() {
		return bid;
	}
	public String getId() {
		return id;
	}
	public String getIsnewer() {
		return isnewer;
	}
	public String getReplys() {
		return replys;
	}
	public String getSid() {
		return sid;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsnewer(String isnewer) {
		this.isnewer = isnewer;
	}
	public void setReplys(String replys) {
		this.replys = replys;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
}
