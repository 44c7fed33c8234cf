/*
 * Groups three Action90003SliderChild values named light, jsc and wg. It has plain accessors and
 * no defaults, so any of the three may be null.
 */
package com.pelvelio.carbook.model;

public class Action90003Slider {

	private Action90003SliderChild light;
	private Action90003SliderChild jsc;
	private Action90003SliderChild wg;

	public Action90003SliderChild getJsc() {
		return jsc;
	}

	public Action90003SliderChild getLight() {
		return light;
	}

	public Action90003SliderChild getWg() {
		return wg;
	}

	public void setJsc(Action90003SliderChild jsc) {
		this.jsc = jsc;
	}

	public void setLight(Action90003SliderChild light) {
		this.light = light;
	}

	public void setWg(Action90003SliderChild wg) {
		this.wg = wg;
	}

}
