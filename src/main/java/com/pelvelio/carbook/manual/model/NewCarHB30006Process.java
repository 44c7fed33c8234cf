/*
 * Holder for one process step: four public string fields and no methods.
 */
package com.pelvelio.carbook.manual.model;

public class NewCarHB30006Process {

	public String cid;
	public String desc;
	public String id;
	public String img;
}
