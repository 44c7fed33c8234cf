/*
 * Pairs one NewCarWarnMaintain record with one NewCarWarnInsurance record.
 */
package com.pelvelio.carbook.model;

public class NewCarWarn10009Data {

  public NewCarWarnMaintain maintain;
  public NewCarWarnInsurance insurance;
}
