/*
 * Reply envelope: msg and status strings with a list of NewCarHBData entries.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class NewCarHB30000 {

  public String msg;
  public String status;
  public List<NewCarHBData> data;

}
