/*
 * Holds four option strings in the fields a, b, c and d.
 */
package com.pelvelio.carbook.model;

public class NewCommendQustionOptionInfo {

	public String a;
	
	public String b;
	
	public String c;
	
	public String d;
}
