/*
 * Holds type, linktoid and points, where points is a single string.
 */
package com.pelvelio.carbook.model;

public class NewCarHBReflectArrow {

	public String type;
	public String linktoid;
	public String points;
}
