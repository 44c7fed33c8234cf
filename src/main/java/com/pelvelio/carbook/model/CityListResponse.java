/*
 * Holds a reason text, a result code kept as a string, and a list of ProvinceInfo entries under
 * result. It has getters and setters only.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class CityListResponse {

	private String reason;
	private List<ProvinceInfo> result;
	private String resultcode;
	
	public String getReason() {
		return reason;
	}
	public List<ProvinceInfo> getResult() {
		return result;
	}
	public String getResultcode() {
		return resultcode;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setResult(List<ProvinceInfo> result) {
		this.result = result;
	}
	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}
	
	
}
