/*
 * Home-page post record. It holds the ids id, mid and uid, the author nickname and avatar, a title
 * and content, flags such as istop and islock, the counters collects and replys, and a list of
 * image paths. It also holds two HomeFunctionInfo lists and a functionname. The string fields and
 * imgs are public as well as having accessors, so code can read or write them directly. The two
 * lists and functionname are private and can only be reached through their accessors.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class HomePageInfo {
	/**
	 * 获取首页数据的信息model
	 */
  public String id,mid,uid,nickname,avatar,original,title,content,istop,islock,grapid,collects,type,addtime,replys,iscollect;
public List<String> imgs;
private List<HomeFunctionInfo> listFault, listCommonFunction;


private String functionname;
  
  public String getAddtime() {
	return addtime;
}
public String getAvatar() {
	return avatar;
}
  public String getCollects() {
		return collects;
	}
  public String getContent() {
	return content;
}
public String getFunctionname() {
	return functionname;
}
public String getGrapid() {
	return grapid;
}
public String getId() {
	return id;
}
public List<String> getImgs() {
	return imgs;
}
public String getIscollect() {
	return iscollect;
}

  public String getIslock() {
	return islock;
}
  public String getIstop() {
		return istop;
	}
  public List<HomeFunctionInfo> getListCommonFunction() {
	return listCommonFunction;
}
public List<HomeFunctionInfo> getListFault() {
	return listFault;
}
public String getMid() {
	return mid;
}
public String getNickname() {
	return nickname;
}
  public String getOriginal() {
	return original;
}

    public String getReplys() {
	return replys;
	}
    
    public String getTitle() {
	return title;
}

public String getType() {
	return type;
}

  
public String getUid() {
	return uid;
}



  
  
public void setAddtime(String addtime) {
	this.addtime = addtime;
}
public void setAvatar(String avatar) {
	this.avatar = avatar;
}
public void setCollects(String collects) {
	this.collects = collects;
}

public void setContent(String content) {
	this.content = content;
}
public void setFunctionname(String functionname) {
	this.functionname = functionname;
}

public void setGrapid(String grapid) {
	this.grapid = grapid;
}
public void setId(String id) {
	this.id = id;
}

public void setImgs(List<String> imgs) {
	this.imgs = imgs;
}

public void setIscollect(String iscollect) {
	this.iscollect = iscollect;
}
public void setIslock(String islock) {
	this.islock = islock;
}
public void setIstop(String istop) {
	this.istop = istop;
}
public void setListCommonFunction(List<HomeFunctionInfo> listCommonFunction) {
	this.listCommonFunction = listCommonFunction;
}

/**
 * Stores the given list itself, not a copy, so later changes the caller makes show through
 * getListFault.
 */
public void setListFault(List<HomeFunctionInfo> data) {
	this.listFault = data;
}

  public void setMid(String mid) {
	this.mid = mid;
}
  public void setNickname(String nickname) {
	this.nickname = nickname;
}
  public void setOriginal(String original) {
	this.original = original;
}
  public void setReplys(String replys) {
	this.replys = replys;
}
  public void setTitle(String title) {
	this.title = title;
}
  
  
public void setType(String type) {
	this.type = type;
}
  public void setUid(String uid) {
	this.uid = uid;
}
 
}
