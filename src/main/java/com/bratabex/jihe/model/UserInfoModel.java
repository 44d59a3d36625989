package com.bratabex.jihe.model;

/**
 * User info update request (camelCase keys, unlike UserBaseInfo).
 */
public class UserInfoModel {
	private String nickName;
	private String realName;
	private String city;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
