package com.pelvelio.carbook.model;

/**
 * Insurance dates and counts are kept as strings, not parsed values.
 */
public class MyCarInsurance {

  //上次保险日期
  public String lastdate;

  //上次投保公司
  public String lastcompany;

  //预警天数
  public String days;

  //预警保险时间
  public String warndate;

  //下次保险时间
  public String nextdate;
}
