/*
 * Holds one entry's strings, including title, content, nickname and avatar, plus imgs as a list of
 * strings; UseCar20003Data reuses it as guide.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class UseCar20002Data {

  public String id;
  public String type;
  public String uid;
  public String nickname;
  public String mid;
  public String title;
  public String content;
  public List<String> imgs;
  public String islock;
  public String iscollect;
  public String istop;
  public String replys;
  public String collects;
  public String addtime;
  public String avatar;
  public String original;
  public String grapid;

}
