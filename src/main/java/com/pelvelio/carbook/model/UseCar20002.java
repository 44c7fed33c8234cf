/*
 * Reply envelope: msg and status, with the UseCar20002Data list held in the field daata.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class UseCar20002 {

	public String msg;
	public String status;
	public List<UseCar20002Data> daata;
}
