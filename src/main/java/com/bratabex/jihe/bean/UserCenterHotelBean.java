/*
 * Read-only favourite row with six fields and no setters. Every value, including the nested ext,
 * can only come from outside the accessors.
 */
package com.bratabex.jihe.bean;

import com.bratabex.jihe.model.UserActionInfo;

/**
 * Personal centre favourite row; favoritesType "1" been, "2" want, "3" like.
 */
public class UserCenterHotelBean {
	private String objId;
	private String title;
	private String imageLink;
	private String favoritesType;
	private String sellStatus;
	/**
	 * Holds the user's own action on this item. It is null when the source leaves it out.
	 */
	private UserActionInfo ext;

	public String getObjId() {
		return objId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageLink() {
		return imageLink;
	}

	public String getFavoritesType() {
		return favoritesType;
	}

	public String getSellStatus() {
		return sellStatus;
	}

	public UserActionInfo getExt() {
		return ext;
	}
}
