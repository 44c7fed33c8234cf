/*
 * Holds one entry's string fields plus three lists of NewCarHBChildnodes: things, childnodes and
 * courses.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCarHBData {

	public String id;
	public String mid;
	public String name;
	public String subtitle;
	public String imgw;
	public String img;
	public String opid;
	public String sort;
	public String isshow;
	public String pid;
	public String addtime;
	/**
	 * Typed Object, so any value fits; cast or convert it before reading.
	 */
	public Object reflect;
	public String views;
	public List<NewCarHBChildnodes> things;
	public List<NewCarHBChildnodes> childnodes;
	public List<NewCarHBChildnodes> courses;

	
}
