/*
 * One comment entry; score and appscore are strings and need parsing before numeric use.
 */
package com.pelvelio.carbook.model;

public class NewCarHBAllCommentInfo {
  public String id;
  public String uid;
  public String tid;
  public String desc;
  public String addtime;
  public String score;
  public String avatar;
  public String nickname;
  public String appscore;
}
