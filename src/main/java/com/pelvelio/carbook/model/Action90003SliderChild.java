package com.pelvelio.carbook.model;

/**
 * One slide (light, jsc or wg) of the home slider in reply 90003: its picture.
 */
public class Action90003SliderChild {

	private String img;

	/**
	 * The field is filled only by parsing; there is no setter.
	 */
	public String getImg() {
		return img;
	}
}
