package com.pelvelio.carbook.model;

/**
 * Maintenance record; days and all dates are stored as raw strings.
 */
public class MyCarMaintain {

  //上次保养日期
  public String lastdate;

  //上次保养公里
  public String lastcomment;

  //上次保养类型
  public String type;

  //上次保养项目
  public String lastdetail;

  //预警天数
  public String days;

  //下次保养日期
  public String nextdate;
}
