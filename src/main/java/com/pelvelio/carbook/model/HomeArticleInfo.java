/*
 * Article entry holding author face and name, a time string, the text content, a list of image
 * paths and an integer num, all with plain accessors.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class HomeArticleInfo {
   private String face;
   private String name;
   private String time;
   private String content;//文字描述
   private List<String> imgList;//图片路径
   /**
    * num is a primitive, so it reads 0 when never set, while the string fields stay null.
    */
   private  int num;
public String getContent() {
	return content;
}
public String getFace() {
	return face;
}
public List<String> getImgList() {
	return imgList;
}
public String getName() {
	return name;
}
public int getNum() {
	return num;
}
public String getTime() {
	return time;
}
public void setContent(String content) {
	this.content = content;
}
public void setFace(String face) {
	this.face = face;
}
public void setImgList(List<String> imgList) {
	this.imgList = imgList;
}
public void setName(String name) {
	this.name = name;
}
public void setNum(int num) {
	this.num = num;
}
public void setTime(String time) {
	this.time = time;
}
   
   
}
