/*
 * Holds two lists of HomeFunctionInfo items, funcs and faults, plus one Action90003Slider in info.
 * It has getters and setters only, so any field stays null until it is set.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class Action90003Reponse {

	private List<HomeFunctionInfo> funcs;

	private List<HomeFunctionInfo> faults;

	private Action90003Slider info;

	public List<HomeFunctionInfo> getFaults() {
		return faults;
	}

	public List<HomeFunctionInfo> getFuncs() {
		return funcs;
	}

	public Action90003Slider getInfo() {
		return info;
	}

	public void setFaults(List<HomeFunctionInfo> faults) {
		this.faults = faults;
	}

	public void setFuncs(List<HomeFunctionInfo> funcs) {
		this.funcs = funcs;
	}

	public void setInfo(Action90003Slider info) {
		this.info = info;
	}

}
