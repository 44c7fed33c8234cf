/*
 * Holds one reply's uid, nickname, avatar, content and praise strings, plus imgs as a list of
 * strings.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class UseCar20003DataReplys {

  public String id;
  public String uid;
  public String content;
  public String addtime;
  public String ispraise;
  public String praises;
  public String nickname;
  public String avatar;
  public List<String> imgs;
}
