package com.pelvelio.carbook.model;

/**
 * A child node of a manual node (30000), or a thing or course listed under it: id, name, icon,
 * picture, colour and subtitle.
 */
public class NewCarHBChildnodes {

	/**
	 * The fields are public with no accessors, so they are read and written directly.
	 */
	public String id;
	public String name;
	public String icon;
	public String img;
	public String color;
	public String subtitle;
}
