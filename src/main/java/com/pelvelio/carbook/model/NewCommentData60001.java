/*
 * Holds one record's id, name, wtype, type, content, addtime, mid, status and ispush as strings.
 */
package com.pelvelio.carbook.model;

public class NewCommentData60001 {

	public String id;
	public String name;
	public String wtype;
	public String type;
	public String content;
	public String addtime;
	public String mid;
	public String status;
	public String ispush;
	
	
}
