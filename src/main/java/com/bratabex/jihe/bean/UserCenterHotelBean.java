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
	private UserActionInfo ext;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getFavoritesType() {
		return favoritesType;
	}

	public void setFavoritesType(String favoritesType) {
		this.favoritesType = favoritesType;
	}

	public String getSellStatus() {
		return sellStatus;
	}

	public void setSellStatus(String sellStatus) {
		this.sellStatus = sellStatus;
	}

	public UserActionInfo getExt() {
		return ext;
	}

	public void setExt(UserActionInfo ext) {
		this.ext = ext;
	}
}
