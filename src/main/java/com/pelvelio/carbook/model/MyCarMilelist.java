/*
 * Pairs a datetime string with a curmileages reading, both kept as text.
 */
package com.pelvelio.carbook.model;

public class MyCarMilelist {// 时间

  public String datetime;

  //公里
  public String curmileages;
}
