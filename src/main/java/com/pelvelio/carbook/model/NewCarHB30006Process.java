/*
 * One process entry holding id, cid, desc and img, all as strings.
 */
package com.pelvelio.carbook.model;

public class NewCarHB30006Process {

  public String id;
  public String cid;
  public String desc;
  public String img;
}
