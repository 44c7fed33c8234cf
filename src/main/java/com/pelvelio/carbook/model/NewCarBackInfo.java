/*
 * Carries an int type plus newCarData and commentString; the empty constructor leaves them 0, null
 * and null.
 */
package com.pelvelio.carbook.model;

public class NewCarBackInfo {

  public int type;

  public String newCarData;

  public String commentString;

  public NewCarBackInfo() {

  }

  public NewCarBackInfo(int type, String newCarData, String commentString) {
    this.type = type;
    this.newCarData = newCarData;
    this.commentString = commentString;
  }

}
