package com.pelvelio.carbook.model;

/**
 * 我的车车费用信息
 */
public class MyCarLastMoney {

  //上次保养费用
  public String maintain_money;

  //上次公里数
  public String maintain_lastmileages;

  //上次保险费用
  public String insurance_money;

  //上次汽油费用
  public String oil_money;

  //上次公里数
  public String oil_lastmileages;

  //上次维修费用
  public String repair_money;

  //上次公里数
  public String repair_lastmileages;

  //上次其他费用
  public String other_money;

}
