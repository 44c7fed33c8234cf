/*
 * Holds one record's string fields and a list of NewCarHB30006Process entries in process; views,
 * comments and collects are text too, so they must be parsed before any arithmetic.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCarHB30006Data {

  public String id;
  public String nid;
  public String opid;
  public String mid;
  public String fid;
  public String name;
  public String shortdesc;
  public String views;
  public String comments;
  public String collects;
  public String islight;
  public String iscollect;
  public String istemplate;
  public String subtitle;
  public String addtime;
  public String updatetime;
  public List<NewCarHB30006Process> process;
}
