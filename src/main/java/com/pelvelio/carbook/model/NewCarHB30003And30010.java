/*
 * Reply envelope: msg and status with a list of NewCarHBAllCommentInfo entries.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCarHB30003And30010 {

  public String msg;
  public String status;
  public List<NewCarHBAllCommentInfo> data;
}
