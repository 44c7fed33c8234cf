/*
 * Reply envelope: msg and status strings with a list of CommonInfo entries.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class Common30001 {

  public String msg;
  public String status;
  public List<CommonInfo> data;

}
