package com.pelvelio.carbook.home.model;

/**
 * One row of the message list: title, content and time.
 */
public class Message {

	private String title;
	private String content;
	/**
	 * Kept as a string; nothing here parses or orders it.
	 */
	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
