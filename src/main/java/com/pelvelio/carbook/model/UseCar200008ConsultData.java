package com.pelvelio.carbook.model;

//用车 问答  查询 model info
public class UseCar200008ConsultData {

	/**
	 * One question and answer row that has both uid and ruid user ids.
	 */
	public String id;
	public String uid;
	public String ruid;
	public String img;
	public String content;
	public String addtime;
}
