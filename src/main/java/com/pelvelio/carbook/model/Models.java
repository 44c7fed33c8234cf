package com.pelvelio.carbook.model;

/**
 * Model of a series: its id (the mid used throughout the app) and its name.
 */
public class Models {

	private String id;
	private String model;

	/**
	 * The id stays text, so it passes on as the mid unchanged.
	 */
	public String getId() {
		return id;
	}

	public String getModel() {
		return model;
	}
}
