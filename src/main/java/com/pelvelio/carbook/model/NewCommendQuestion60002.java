/*
 * Holds one record's id, name, bid, yid, sid, mid and status strings, plus a list of
 * NewCommendQustionInfo entries in question.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCommendQuestion60002 {

	public String id;
	public String name;
	public String bid;
	public String yid;
	public String sid;
	public String mid;
	public String answers;
	public String istemplete;
	public String status;
	public String addtiime;
	public List<NewCommendQustionInfo> question;
	
}
