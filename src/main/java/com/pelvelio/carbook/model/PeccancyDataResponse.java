/*
 * Holds one query response: a result string, the hphm and hpzl values, the queried city and
 * province, and a list of PeccancyInfo entries, all behind plain getters and setters with no
 * checks.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class PeccancyDataResponse {

	private String result;
	private String hphm;
	private String hpzl;
	//查询城市
	private String city;
	private String province;
	private List<PeccancyInfo> lists;
	
	
	public String getCity() {
		return city;
	}
	public String getHphm() {
		return hphm;
	}
	public String getHpzl() {
		return hpzl;
	}
	/**
	 * Returns the stored list itself, so a caller that changes it changes this object's list.
	 */
	public List<PeccancyInfo> getLists() {
		return lists;
	}
	public String getProvince() {
		return province;
	}
	public String getResult() {
		return result;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public void setLists(List<PeccancyInfo> lists) {
		this.lists = lists;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
}
