/*
 * Data holder for one record: plain string fields plus a list of process steps, each reachable
 * directly, since all are public, and through a matching getter and setter. The accessors only
 * read or assign the field, with no checks, copies or conversions, so a value set either way is
 * seen the same way by both.
 */
package com.pelvelio.carbook.manual.model;

import java.util.List;

public class NewCarHB30006Data {
	public String addtime;
	/**
	 * Counts such as collects, comments and views are kept as text, so any arithmetic needs them
	 * parsed first.
	 */
	public String collects;
	public String comments;
	public String fid;
	public String id;
	/**
	 * Flags like iscollect, islight and istemplate are strings too, and nothing here fixes which
	 * values they may hold.
	 */
	public String iscollect;
	public String islight;
	public String istemplate;
	public String mid;
	public String name;
	public String nid;
	public String opid;
	/**
	 * Null until assigned; there is no default empty list.
	 */
	public List<NewCarHB30006Process> process;
	public String shortdesc;
	public String subtitle;
	public String updatetime;
	public String views;

	public String getAddtime() {
		return addtime;
	}

	public String getCollects() {
		return collects;
	}

	public String getComments() {
		return comments;
	}

	public String getFid() {
		return fid;
	}

	public String getId() {
		return id;
	}

	public String getIscollect() {
		return iscollect;
	}

	public String getIslight() {
		return islight;
	}

	public String getIstemplate() {
		return istemplate;
	}

	public String getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public String getNid() {
		return nid;
	}

	public String getOpid() {
		return opid;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it change this record.
	 */
	public List<NewCarHB30006Process> getProcess() {
		return process;
	}

	public String getShortdesc() {
		return shortdesc;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getViews() {
		return views;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setCollects(String collects) {
		this.collects = collects;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public void setIslight(String islight) {
		this.islight = islight;
	}

	public void setIstemplate(String istemplate) {
		this.istemplate = istemplate;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setOpid(String opid) {
		this.opid = opid;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show here; null is
	 * accepted.
	 */
	public void setProcess(List<NewCarHB30006Process> process) {
		this.process = process;
	}

	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setViews(String views) {
		this.views = views;
	}
}
