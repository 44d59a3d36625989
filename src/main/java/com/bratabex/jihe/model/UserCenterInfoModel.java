package com.bratabex.jihe.model;

/**
 * User block of the personal centre reply.
 */
public class UserCenterInfoModel {
	private String nickname;
	private String headimgurl;

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
