package com.bratabex.jihe.model;

/**
 * The user's action on an item; status "1" = liked.
 */
public class UserActionInfo {
	private String status;

	public String getStatus() {
		return status;
	}
}
