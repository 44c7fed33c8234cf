package com.pelvelio.carbook.model;

/**
 * List entry with the same fields as NewCar30001Data; every value is kept as a String.
 */
public class CommonInfo {

  public String id;

  public String pid;

  public String name;

  public String img;

  public String fid;

  public String type;

  public String sort;

  public String addtime;

  public String isshow;

  /** The course or thing the entry opens: a cid other than "" or "0" wins over the tid. */
  public String cid;

  public String tid;

}
