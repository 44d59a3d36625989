package com.bratabex.jihe.model;

/**
 * User info update request (camelCase keys, unlike UserBaseInfo).
 */
public class UserInfoModel {
	private String nickName;
	private String realName;
	private String city;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
