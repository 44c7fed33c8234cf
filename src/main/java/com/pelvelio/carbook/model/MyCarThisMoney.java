package com.pelvelio.carbook.model;

/**
 * 我车的费用统计信息
 */
public class MyCarThisMoney {

  //保养
  public String thisMaintainMoney;

  //保险
  public String thisInsuranceMoney;

  //汽油
  public String thisOilMoney;

  //维修
  public String thisRepairMoney;

  //其他的
  public String thisOtherMoney;

}
