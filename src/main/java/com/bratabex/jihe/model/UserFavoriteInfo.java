package com.bratabex.jihe.model;

/**
 * One row of the personal-centre lists (been / want / favourite).
 */
public class UserFavoriteInfo {
	private String objId;
	private String objLink;
	private String objStatus;
	private String objStatusDesc;
	private String title;
	private String imgLink;
	private PriceInfo priceInfo;
	private ShareInfo shareInfo;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getObjLink() {
		return objLink;
	}

	public void setObjLink(String objLink) {
		this.objLink = objLink;
	}

	public String getObjStatus() {
		return objStatus;
	}

	public void setObjStatus(String objStatus) {
		this.objStatus = objStatus;
	}

	public String getObjStatusDesc() {
		return objStatusDesc;
	}

	public void setObjStatusDesc(String objStatusDesc) {
		this.objStatusDesc = objStatusDesc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(PriceInfo priceInfo) {
		this.priceInfo = priceInfo;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
}
