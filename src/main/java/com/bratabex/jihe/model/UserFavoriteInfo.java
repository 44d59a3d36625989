/*
 * Read-only row of the personal-centre lists. It joins an object's id, link, status, title and
 * image with a nested price and share target.
 */
package com.bratabex.jihe.model;

/**
 * One row of the personal-centre lists (been / want / favourite).
 */
public class UserFavoriteInfo {
	private String objId;
	private String objLink;
	/**
	 * objStatus is the code and objStatusDesc its text. Both come from the reply, and neither is
	 * derived here.
	 */
	private String objStatus;
	private String objStatusDesc;
	private String title;
	private String imgLink;
	/**
	 * Nested lowest price. This row may lack one, so it can be null.
	 */
	private PriceInfo priceInfo;
	private ShareInfo shareInfo;

	public String getObjId() {
		return objId;
	}

	public String getObjLink() {
		return objLink;
	}

	public String getObjStatus() {
		return objStatus;
	}

	public String getObjStatusDesc() {
		return objStatusDesc;
	}

	public String getTitle() {
		return title;
	}

	public String getImgLink() {
		return imgLink;
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}
}
