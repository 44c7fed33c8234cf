package com.pelvelio.carbook.model;

/**
 * Whole reply of the account requests: {"status","msg","data":{user}}; status "100" is success.
 */
public class NewCarInfo {

	private String status;
	private String msg;
	private SettingUserInfo data;

	/**
	 * The status is text and is compared with "100", not as a number.
	 */
	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public SettingUserInfo getData() {
		return data;
	}
}
