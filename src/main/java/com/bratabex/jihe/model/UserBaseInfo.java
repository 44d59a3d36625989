/*
 * Read-only user profile with no setters. Each field is null unless the source data supplies it.
 */
package com.bratabex.jihe.model;

/**
 * User info as returned in data["user"].
 */
public class UserBaseInfo {
	private String nickname;
	private String realname;
	private String city;
	private String headimgurl;

	public String getNickname() {
		return nickname;
	}

	public String getRealname() {
		return realname;
	}

	public String getCity() {
		return city;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
