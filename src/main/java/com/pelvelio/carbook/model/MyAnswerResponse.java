/*
 * One page of answers: data holds the MyAnswerInfo items, and currpage and totalpage are strings.
 * A last-page check, such as currpage "2" against totalpage "2", must compare the parsed numbers
 * or the exact text.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class MyAnswerResponse {
  private String currpage;
  private String totalpage;
  private List<MyAnswerInfo> data;
public String getCurrpage() {
	return currpage;
}
public List<MyAnswerInfo> getData() {
	return data;
}
public String getTotalpage() {
	return totalpage;
}
public void setCurrpage(String currpage) {
	this.currpage = currpage;
}
public void setData(List<MyAnswerInfo> data) {
	this.data = data;
}
public void setTotalpage(String totalpage) {
	this.totalpage = totalpage;
}
  
}
