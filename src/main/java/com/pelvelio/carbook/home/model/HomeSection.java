package com.pelvelio.carbook.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the home list: a title and its entries.
 */
public class HomeSection {

	private String title;
	/**
	 * Starts empty, so a section bound before setItems still works: HomeAdapterCallback calls
	 * isEmpty on it.
	 */
	private List<FunctionItem> items = new ArrayList<FunctionItem>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<FunctionItem> getItems() {
		return items;
	}

	public void setItems(List<FunctionItem> items) {
		this.items = items;
	}
}
