/*
 * Feedback request holding only the message text, which is write-only.
 */
package com.bratabex.jihe.model;

/**
 * Feedback request.
 */
public class FBModel {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
