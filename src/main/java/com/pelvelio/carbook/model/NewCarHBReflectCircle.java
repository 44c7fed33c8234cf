/*
 * Adds a radius string to the reflect fields, with points as a list of NewCarHBPoints.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCarHBReflectCircle {

	public String type;
	public String linktoid;
	public String radius;
	public String color;
	public String fill;
	public String fillcolor;
	public List<NewCarHBPoints> points;
}
