package com.pelvelio.carbook.model;

/**
 * One row of the message list (activity/MessageActivity): type, intro and time.
 */
public class MessageInfo {

	private String type;
	private String intro;
	private String time;

	public String getType() {
		return type;
	}

	/**
	 * The setters let rows be built in code as well as parsed. The type stays text.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
