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

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}
