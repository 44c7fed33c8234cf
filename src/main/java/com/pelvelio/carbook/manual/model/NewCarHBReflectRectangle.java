/*
 * Holder for a shape record, with public string fields for colour, fill, size, type and linktoid
 * plus a list of points; sizes are text, not numbers.
 */
package com.pelvelio.carbook.manual.model;

import com.pelvelio.carbook.model.NewCarHBPoints;

import java.util.List;

public class NewCarHBReflectRectangle {

	public String color;
	public String fill;
	public String fillcolor;
	public String height;
	public String linktoid;
	public List<NewCarHBPoints> points;
	public String type;
	public String width;
}
