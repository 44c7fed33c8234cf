/*
 * Plain data holder of nine public string fields, with no methods or logic.
 */
package com.pelvelio.carbook.manual.model;

public class NewCar30001Data{
	public String addtime;
	public String fid;
	public String id;
	public String img;
	public String isshow;
	public String name;
	public String pid;
	public String sort;
	public String type;
}
