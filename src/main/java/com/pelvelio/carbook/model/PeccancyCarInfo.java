/*
 * Car plate record holding the plate number, engine number, paccNum, a score string and a
 * CityInfo, all with plain accessors.
 */
package com.pelvelio.carbook.model;

//车牌信息
public class PeccancyCarInfo {
	private String carNum;// 车牌号码
	private String engineNum;
	private String paccNum;
	private String score;
	/**
	 * CityInfo is Parcelable, but this holder is not, so a PeccancyCarInfo cannot be put into an
	 * Intent as it is; only its CityInfo can be sent alone.
	 */
	private CityInfo cityinfo;

	public String getCarNum() {
		return carNum;
	}

	public CityInfo getCityinfo() {
		return cityinfo;
	}

	public String getEngineNum() {
		return engineNum;
	}

	public String getPaccNum() {
		return paccNum;
	}

	public String getScore() {
		return score;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public void setCityinfo(CityInfo cityinfo) {
		this.cityinfo = cityinfo;
	}

	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}

	public void setPaccNum(String paccNum) {
		this.paccNum = paccNum;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
