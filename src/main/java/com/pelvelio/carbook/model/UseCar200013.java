/*
 * Reply envelope: msg and status with a list of UseCar20013Data entries.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class UseCar200013 {

  public String msg;
  public String status;
  public List<UseCar20013Data> data;

}
