/*
 * Reply envelope: msg and status wrapping one UseCar20003Data record.
 */
package com.pelvelio.carbook.model;

public class UseCar20003 {

	public String msg;
	public UseCar20003Data data;
	public String status;
	
}
