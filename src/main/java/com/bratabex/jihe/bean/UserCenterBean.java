/*
 * Pairs a UserCenterInfoModel with a list of UserCenterHotelBean favorites. Each setter stores the
 * reference it is given, and each getter returns it unchanged.
 */
package com.bratabex.jihe.bean;

import com.bratabex.jihe.model.UserCenterInfoModel;

import java.util.ArrayList;

public class UserCenterBean {
	private UserCenterInfoModel user;
	private ArrayList<UserCenterHotelBean> userFavoritesList;

	public UserCenterInfoModel getUser() {
		return user;
	}

	public void setUser(UserCenterInfoModel user) {
		this.user = user;
	}

	public ArrayList<UserCenterHotelBean> getUserFavoritesList() {
		return userFavoritesList;
	}

	public void setUserFavoritesList(
			ArrayList<UserCenterHotelBean> userFavoritesList) {
		this.userFavoritesList = userFavoritesList;
	}
}
