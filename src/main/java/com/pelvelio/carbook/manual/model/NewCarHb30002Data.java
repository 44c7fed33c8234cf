/*
 * Holder pairing two lists of NewCarHBChildnodes, courses and things, both null until assigned.
 */
package com.pelvelio.carbook.manual.model;

import com.pelvelio.carbook.model.NewCarHBChildnodes;

import java.util.List;

public class NewCarHb30002Data {
	public List<NewCarHBChildnodes> courses;
	public List<NewCarHBChildnodes> things;
}
