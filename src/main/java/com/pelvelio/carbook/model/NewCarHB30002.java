/*
 * Reply envelope: msg and status strings wrapping one NewCarHb30002Data record.
 */
package com.pelvelio.carbook.model;

public class NewCarHB30002 {

  public String msg;
  public String status;
  public NewCarHb30002Data data;
}
