/*
 * Wraps one list of UserFavoriteInfo entries; the setter stores the given list reference, and the
 * getter returns it as is.
 */
package com.bratabex.jihe.bean;

import com.bratabex.jihe.model.UserFavoriteInfo;

import java.util.ArrayList;

public class UserFavoriteBean {
	private ArrayList<UserFavoriteInfo> userFavoriteInfoList;

	public ArrayList<UserFavoriteInfo> getUserFavoriteInfoList() {
		return userFavoriteInfoList;
	}

	public void setUserFavoriteInfoList(ArrayList<UserFavoriteInfo> userFavoriteInfoList) {
		this.userFavoriteInfoList = userFavoriteInfoList;
	}


}
