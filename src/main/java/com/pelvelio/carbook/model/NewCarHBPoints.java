/*
 * An x and y pair held as strings, both set by the one constructor.
 */
package com.pelvelio.carbook.model;

public class NewCarHBPoints {

	public String x;
	
	public String y;
	
	public NewCarHBPoints(String x,String y){
		this.x = x;
		this.y = y;
	}
}
