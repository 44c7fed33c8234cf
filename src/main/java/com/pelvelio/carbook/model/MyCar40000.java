/*
 * Reply envelope: msg and status strings wrapping one MyCar40000Data record.
 */
package com.pelvelio.carbook.model;

public class MyCar40000 {

  public String msg;
  public String status;
  public MyCar40000Data data;
}
