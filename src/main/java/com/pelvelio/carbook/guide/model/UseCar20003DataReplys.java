/*
 * Holds one reply as public fields: id, time, text, author uid, nickname and avatar,
 * praise-related strings, and a list of image strings.
 */
package com.pelvelio.carbook.guide.model;

import java.util.List;

public class UseCar20003DataReplys {

    public String id;
    public String addtime;
    public String content;
    public String uid;
    public List<String> imgs;
    public String avatar;
    public String nickname;
    public String praises;
    public String ispraise;

}
