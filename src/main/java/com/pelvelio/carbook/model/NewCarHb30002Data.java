/*
 * Holds two NewCarHBChildnodes lists, things and courses, which NewCarHBData also carries.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCarHb30002Data {

  public List<NewCarHBChildnodes> things;
  public List<NewCarHBChildnodes> courses;
}
