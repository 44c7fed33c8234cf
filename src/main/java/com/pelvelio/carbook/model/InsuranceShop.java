package com.pelvelio.carbook.model;

/**
 * A shop near the user's position (50001): name, address and distance.
 */
public class InsuranceShop {

	private String name;
	private String address;
	private String distance;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The distance is text and is shown as sent.
	 */
	public String getDistance() {
		return distance;
	}
}
