/*
 * Reply envelope: msg and status with a list of UseCar200008ConsultData entries.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class UseCar20008 {

	public String msg;
	public String status;
	
	public List<UseCar200008ConsultData> data;
	
	
}
