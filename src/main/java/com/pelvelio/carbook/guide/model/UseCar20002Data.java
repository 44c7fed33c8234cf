/*
 * Holds one guide entry as public string fields: ids, title, content, author nickname and avatar,
 * and other attributes, plus a list of image strings.
 */
package com.pelvelio.carbook.guide.model;

import java.util.List;

public class UseCar20002Data {

    public String id;
    public String mid;
    public String title;
    public String addtime;
    public String uid;
    public String original;
    public String type;
    public String grapid;
    public String content;
    public String islock;
    public String istop;
    public String replys;
    public String collects;
    public String iscollect;
    public String nickname;
    public String avatar;
    public List<String> imgs ;

}
