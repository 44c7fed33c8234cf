/*
 * One function or fault entry with thirteen string fields. These include the ids id, cid, pid and
 * tid, a name and subname, the image paths img and frontimg, and flag-like values such as
 * iscomment and isshow. Every field has plain accessors.
 */
package com.pelvelio.carbook.model;

public class HomeFunctionInfo {
/**
 * Every field is a String, including sort and the is* flags. Sorting by sort compares text unless
 * the value is parsed first; for example, "10" sorts before "9".
 */
private String id,name,tp,cid,pid,iscomment,addtime,img,frontimg,sort,isshow,subname,tid;

public String getAddtime() {
	return addtime;
}

public String getCid() {
	return cid;
}

public String getFrontimg() {
	return frontimg;
}

public String getId() {
	return id;
}

public String getImg() {
	return img;
}

public String getIscomment() {
	return iscomment;
}

public String getIsshow() {
	return isshow;
}

public String getName() {
	return name;
}

public String getPid() {
	return pid;
}

public String getSort() {
	return sort;
}

public String getSubname() {
	return subname;
}

public String getTid() {
	return tid;
}

public String getTp() {
	return tp;
}

public void setAddtime(String addtime) {
	this.addtime = addtime;
}

public void setCid(String cid) {
	this.cid = cid;
}

public void setFrontimg(String frontimg) {
	this.frontimg = frontimg;
}

public void setId(String id) {
	this.id = id;
}

public void setImg(String img) {
	this.img = img;
}

public void setIscomment(String iscomment) {
	this.iscomment = iscomment;
}

public void setIsshow(String isshow) {
	this.isshow = isshow;
}

public void setName(String name) {
	this.name = name;
}

public void setPid(String pid) {
	this.pid = pid;
}

public void setSort(String sort) {
	this.sort = sort;
}

public void setSubname(String subname) {
	this.subname = subname;
}

public void setTid(String tid) {
	this.tid = tid;
}

public void setTp(String tp) {
	this.tp = tp;
}

}
