package com.pelvelio.carbook.model;

import java.util.List;

/**
 *车型详情信息
 */
public class PointsInfo {
	//形状颜色
	public String color;
	//是否填充
	public String fill;
	//填充色
	public String fillcolor;
	//配置高度
	public String height;
	// 配置连接到的ID
	public String linktoid;
	//形状坐标集合
	public List<Point> points;
	//配置宽度
	public String width;
	//形状
	public String type;

}
