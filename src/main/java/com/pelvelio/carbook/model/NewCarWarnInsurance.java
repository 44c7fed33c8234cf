package com.pelvelio.carbook.model;

//保险
public class NewCarWarnInsurance {

  //上次保险日期
  public String lastdate;

  //上次投保公司
  public String lastcompany;

  //预警日期
  public String warndate;
  //下次保险时间
  public String nextdate;
}
