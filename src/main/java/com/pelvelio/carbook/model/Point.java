package com.pelvelio.carbook.model;

/**
 *形状坐标点
 */
public class Point {
	//形状坐标-x坐标
	public String x;
	//形状坐标-y坐标
	public String y;

}
