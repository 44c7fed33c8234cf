/*
 * Holds one record's ids, name, content, shortdesc and img as strings; views, comments and
 * collects are also strings, so parse them before arithmetic.
 */
package com.pelvelio.carbook.model;

public class NewCarHBThingsInfo {

  public String id;
  public String fid;
  public String mid;
  public String nid;
  public String opid;
  public String name;
  public String content;
  public String shortdesc;
  public String views;
  public String comments;
  public String collects;
  public String islight;
  public String iscollect;
  public String subtitle;
  public String img;
  public String addtime;
  public String updatetime;
}
