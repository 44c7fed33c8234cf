package com.pelvelio.carbook.model;

import java.util.List;
import java.util.Map;

/**
 * Series of a year edition (yid names that year), holding its models grouped by index letter.
 */
public class Series {

	private String id;
	private String name;
	/**
	 * yid ties the series back to its year edition.
	 */
	private String yid;
	private Map<String, List<Models>> models;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getYid() {
		return yid;
	}

	/**
	 * The keys are index letters, and each maps to the models under that letter.
	 */
	public Map<String, List<Models>> getModels() {
		return models;
	}
}
