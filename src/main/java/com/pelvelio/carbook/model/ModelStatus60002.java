/*
 * Reply envelope: msg and status strings with one NewCommendQuestion60002 in data.
 */
package com.pelvelio.carbook.model;

public class ModelStatus60002 {

	public String msg;
	public String status;
	public NewCommendQuestion60002 data;
	
	
}
