package com.pelvelio.carbook.model;

import java.util.List;
import java.util.Map;

/**
 * Year edition of a brand, holding its series grouped by index letter.
 */
public class Year {

	private String id;
	private String name;
	private Map<String, List<Series>> series;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The keys are index letters, and each maps to the series under that letter.
	 */
	public Map<String, List<Series>> getSeries() {
		return series;
	}
}
