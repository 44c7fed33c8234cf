package com.pelvelio.carbook.model;

/**
 * A guide category of the 20013 reply: id, name and icon address.
 */
public class GuideTypeInfo {
	private String id;
	private String name;
	private String img;

	/**
	 * The id is kept as text, as the reply sends it.
	 */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
