/*
 * A title and type, with options held as a string-to-string map.
 */
package com.pelvelio.carbook.model;

import java.util.Map;

public class NewCommendQustionInfo {

	public String title;
	
	public String type;
	
	public Map<String, String> option;
	
}
