/*
 * Holds the same nine string fields as CommonInfo, without its cid and tid.
 */
package com.pelvelio.carbook.model;

public class NewCar30001Data {

  public String id;

  public String pid;

  public String name;

  public String img;

  public String fid;

  public String type;

  public String sort;

  public String addtime;

  public String isshow;
}
