/*
 * Reply envelope: msg and status strings with a list of NewCar30001Data entries.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCar30001 {

	public String msg;

	public String status;

	public List<NewCar30001Data> data;

}
