/*
 * Like the Circle and Ploy records but with points typed Object.
 */
package com.pelvelio.carbook.model;

public class NewCarHBReflect {

  public String type;
  public String linktoid;
  public Object points;
  public String color;
  public String fill;
  public String fillcolor;

}
