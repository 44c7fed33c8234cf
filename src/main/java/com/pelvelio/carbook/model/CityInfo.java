/*
 * City record holding a name, a code, an abbreviation and three pairs of strings: engine/engineno,
 * classa/classno and regist/registno. It is Parcelable, so it can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor handle the nine strings in one fixed order, and Android
 * uses CREATOR to rebuild instances from a parcel.
 */
package com.pelvelio.carbook.model;

import android.os.Parcel;
import android.os.Parcelable;

//城市信息
public class CityInfo implements Parcelable {
	private String city_name;
	private String city_code;
	private String abbr;
	private String engine;
	private String engineno;
	private String classa;
	private String classno;
	private String regist;
	private String registno;
	
	/**
	 * Builds an empty record whose fields stay null until the setters fill them.
	 */
	public CityInfo() {
	}
	/**
	 * Reads in exactly the order writeToParcel writes. Swapping two reads here would silently swap
	 * those fields; for example, engine would receive the engineno value.
	 */
	public CityInfo(Parcel parcel){
		 this.city_name = parcel.readString();
		 this.city_code = parcel.readString();
		 this.abbr = parcel.readString();
		 this.engine = parcel.readString();
		 this.engineno = parcel.readString();
		 this.classa = parcel.readString();
		 this.classno = parcel.readString();
		 this.regist = parcel.readString();
		 this.registno = parcel.readString();
	}
	
	public String getAbbr() {
		return abbr;
	}

	public String getCity_code() {
		return city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getClassa() {
		return classa;
	}

	public String getClassno() {
		return classno;
	}

	public String getEngine() {
		return engine;
	}

	public String getEngineno() {
		return engineno;
	}

	public String getRegist() {
		return regist;
	}

	public String getRegistno() {
		return registno;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setClassa(String classa) {
		this.classa = classa;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public void setRegist(String regist) {
		this.regist = regist;
	}

	public void setRegistno(String registno) {
		this.registno = registno;
	}
	/**
	 * Returns 0 because the record holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * A null field is written as a null string and comes back as null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(city_name);
		parcel.writeString(city_code);
		parcel.writeString(abbr);
		parcel.writeString(engine);
		parcel.writeString(engineno);
		parcel.writeString(classa);
		parcel.writeString(classno);
		parcel.writeString(regist);
		parcel.writeString(registno);
	}
	
	/**
	 * Android looks this field up by name when unparcelling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Creator<CityInfo> CREATOR = new Creator<CityInfo>() {
		 
		public CityInfo createFromParcel(Parcel parcel) {
		return new CityInfo(parcel);
		}
		 
		// Supplies typed arrays for parcel helpers that read arrays of CityInfo.
		public CityInfo[] newArray(int size) {
			return new CityInfo[size];
		}
	};
};
