package com.pelvelio.carbook.model;

/**
 * One fuel price entry; price is stored as text, not as a number.
 */
public class MyCarOilPrice50003 {

  //ID
  public String id;

  //名称
  public String name;

  //价格
  public String price;

  //时间
  public String addtime;
}
