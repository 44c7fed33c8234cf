/*
 * Holds just an id and a name, both as strings.
 */
package com.pelvelio.carbook.model;

public class UseCar20013Data {

  public String id;
  public String name;

}
