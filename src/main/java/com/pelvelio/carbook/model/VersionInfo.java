/*
 * Update details for one app release: download address, has-new flag, id, notes, platform, publish
 * time and version, all strings behind unchecked getters and setters.
 */
package com.pelvelio.carbook.model;

/**
 *版本更新信息
 */
public class VersionInfo {
	//android app地址
	private String downurl;
	//是否更新
	private String hasnew;
	//id
	private String id;
	//更新介绍
	private String memo;
	//平台android
	private String platform;
	//更新时间
	private String publishtime;
	//更新版本号
	private String version;
	public String getDownurl() {
		return downurl;
	}
	/**
	 * hasnew is text, so deciding whether to update means comparing the stored string; null means
	 * it was never set.
	 */
	public String getHasnew() {
		return hasnew;
	}
	public String getId() {
		return id;
	}
	public String getMemo() {
		return memo;
	}
	public String getPlatform() {
		return platform;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public String getVersion() {
		return version;
	}
	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	public void setHasnew(String hasnew) {
		this.hasnew = hasnew;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	/**
	 * The version is kept as text; nothing here compares versions.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	

}
