/*
 * Page of MyQuestionInfo items in data, plus currpage and totalpage as strings. data stays null
 * until it is set.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class MyQuestionResponse {
	private String currpage;
	private String totalpage;
	private List<MyQuestionInfo> data;
	public String getCurrpage() {
		return currpage;
	}
	public List<MyQuestionInfo> getData() {
		return data;
	}
	public String getTotalpage() {
		return totalpage;
	}
	public void setCurrpage(String currpage) {
		this.currpage = currpage;
	}
	public void setData(List<MyQuestionInfo> data) {
		this.data = data;
	}
	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}
}
