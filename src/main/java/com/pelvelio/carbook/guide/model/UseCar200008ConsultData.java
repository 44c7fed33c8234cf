/*
 * Holds one consult message's fields as plain public strings.
 */
package com.pelvelio.carbook.guide.model;

public class UseCar200008ConsultData {

    public String id;
    public String uid;
    public String ruid;
    public String content;
    public String addtime;
    public String img;

}
