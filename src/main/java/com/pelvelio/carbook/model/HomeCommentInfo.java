/*
 * Holds one private content string and has no accessors.
 */
package com.pelvelio.carbook.model;

public class HomeCommentInfo {
private String content;
}
