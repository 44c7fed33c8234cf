package com.pelvelio.carbook.model;

import java.util.List;

/**
 * Brand entry of the car catalogue (50008 data grouped by letter): id, name, logo and its years.
 */
public class NewCarFour {

	private String id;
	private String name;
	private String logo;
	private List<Year> years;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * The years are in the order of the reply, and null when the reply has none.
	 */
	public List<Year> getYears() {
		return years;
	}
}
