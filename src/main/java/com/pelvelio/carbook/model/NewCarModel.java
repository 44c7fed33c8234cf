package com.pelvelio.carbook.model;

/**
 * One search result (50006) or one notice or questionnaire (60000): id, name, type and wtype.
 */
public class NewCarModel {

	private String id;
	private String name;
	private String type;
	private String wtype;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Name is the only field that can change after parsing.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getWtype() {
		return wtype;
	}
}
