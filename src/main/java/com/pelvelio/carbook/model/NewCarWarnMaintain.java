/*
 * Holds lastdate, lastdetail, lastcomment, type, warndate and nextdate, all as strings.
 */
package com.pelvelio.carbook.model;

// 保养
public class NewCarWarnMaintain {

	public String lastdate;
	public String lastdetail;
	public String lastcomment;
	public String type;
	public String warndate;
	public String nextdate;
}
