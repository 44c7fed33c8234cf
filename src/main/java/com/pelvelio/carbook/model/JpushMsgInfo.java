package com.pelvelio.carbook.model;

/**
 * Extras of a push notification; id is the announcement to open.
 */
public class JpushMsgInfo {

	private String id;

	/**
	 * The field is filled only by parsing; there is no setter.
	 */
	public String getId() {
		return id;
	}
}
