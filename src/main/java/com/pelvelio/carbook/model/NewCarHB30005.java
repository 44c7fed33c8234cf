/*
 * Reply envelope: msg and status strings wrapping one NewCarHBThingsInfo record.
 */
package com.pelvelio.carbook.model;

public class NewCarHB30005 {

  public String msg;
  public String status;
  public NewCarHBThingsInfo data;
}
