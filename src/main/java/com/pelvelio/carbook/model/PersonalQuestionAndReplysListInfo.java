/*
 * Holds id, title, addtime and replys, with replys also kept as a string.
 */
package com.pelvelio.carbook.model;

public class PersonalQuestionAndReplysListInfo {

	public String id;
	public String title;
	public String addtime;
	public String replys;
}
