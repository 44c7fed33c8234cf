/*
 * Holds a single id and name pair, both stored as strings.
 */
package com.pelvelio.carbook.guide.model;

public class UseCar20013Data {
	
	public String id;
	public String name;

}
