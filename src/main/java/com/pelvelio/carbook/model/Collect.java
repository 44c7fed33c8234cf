package com.pelvelio.carbook.model;

/**
 * One collected question as the collection list shows it: its title and text.
 */
public class Collect {

	private String title;
	private String content;

	/**
	 * There are no setters, so rows are only filled by parsing.
	 */
	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
