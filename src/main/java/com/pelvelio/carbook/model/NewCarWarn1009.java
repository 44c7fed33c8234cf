/*
 * Reply envelope: status and msg wrapping one NewCarWarn10009Data record.
 */
package com.pelvelio.carbook.model;

public class NewCarWarn1009 {

  public String status;
  public String msg;
  public NewCarWarn10009Data data;
}
