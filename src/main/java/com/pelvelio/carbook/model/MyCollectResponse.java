/*
 * Page of MyCollectInfo items in data, with currpage and totalpage kept as strings. It has the
 * same paging shape as the answer and question responses.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class MyCollectResponse {
private String totalpage;
private String currpage;
private List<MyCollectInfo> data;
public String getCurrpage() {
	return currpage;
}
public List<MyCollectInfo> getData() {
	return data;
}
public String getTotalpage() {
	return totalpage;
}
public void setCurrpage(String currpage) {
	this.currpage = currpage;
}
public void setData(List<MyCollectInfo> data) {
	this.data = data;
}
public void setTotalpage(String totalpage) {
	this.totalpage = totalpage;
}

}
