/*
 * Groups one car's cardate, insurance and maintain records, mileage entries, an untyped stat and
 * sum.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class MyCar40000Data {

  public String cardate;

  //保险
  public MyCarInsurance insurance;

  //保养
  public MyCarMaintain maintain;

  //里程信息
  public List<MyCarMilelist> milelist;

  //费用统计
  public Object stat;
  public String sum;
}
