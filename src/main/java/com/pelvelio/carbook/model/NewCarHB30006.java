/*
 * Reply envelope: msg and status strings wrapping one NewCarHB30006Data record.
 */
package com.pelvelio.carbook.model;

public class NewCarHB30006 {

  public String msg;
  public String status;
  public NewCarHB30006Data data;
}
