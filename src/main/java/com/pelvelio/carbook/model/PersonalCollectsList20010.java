/*
 * Holds addtime, id, cid, title and type, all as strings.
 */
package com.pelvelio.carbook.model;

public class PersonalCollectsList20010 {

	public String addtime;
	public String id;
	public String cid;
	public String title;
	public String type;
}
