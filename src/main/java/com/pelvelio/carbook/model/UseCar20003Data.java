/*
 * Pairs one UseCar20002Data guide with a list of UseCar20003DataReplys.
 */
package com.pelvelio.carbook.model;

import java.util.List;

public class UseCar20003Data {

  public UseCar20002Data guide;
  public List<UseCar20003DataReplys> replys;

}
