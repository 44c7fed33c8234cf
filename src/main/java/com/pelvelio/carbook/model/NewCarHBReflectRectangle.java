/*
 * Record with public fields and no accessors: type, linktoid, color, fill, fillcolor, width and
 * height as strings, plus a list of NewCarHBPoints.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCarHBReflectRectangle {
	public String type, linktoid, color, fill, fillcolor, width, height;
	public List<NewCarHBPoints> points;
}
