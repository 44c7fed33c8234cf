/*
 * Reflect fields with colors and fill plus a NewCarHBPoints list, but no radius.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCarHBReflectPloy {

	public String type;
	public String linktoid;
	public String color;
	public String fill;
	public String fillcolor;
	public List<NewCarHBPoints> points;
}
