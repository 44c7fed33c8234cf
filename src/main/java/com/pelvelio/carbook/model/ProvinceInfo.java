/*
 * One province's name, code and list of CityInfo entries, kept as plain fields behind getters and
 * setters.
 */
package com.pelvelio.carbook.model;

import java.util.List;

/**
 *省份信息
 */
public class ProvinceInfo {
	//城市集合
	private List<CityInfo> citys;
	//省
	private String province;
	//省代码
	private String province_code;
	
	/**
	 * Hands back the stored list itself; it is null until setCitys runs.
	 */
	public List<CityInfo> getCitys() {
		return citys;
	}
	public String getProvince() {
		return province;
	}
	public String getProvince_code() {
		return province_code;
	}
	public void setCitys(List<CityInfo> citys) {
		this.citys = citys;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}
	
	
	

}
