/*
 * Target of a share or in-app link. Every field is a string, and all of them except sellStatus can
 * be both set and read. The fields cover the action, an id, title and description, share and
 * detail links, an image, the promotion's title and buy flag, stay dates and a map position with a
 * hotel name.
 */
package com.bratabex.jihe.model;

/**
 * Share / link target. Every setter takes a String: JiheUtil.setMethod fills it from "key^value" links.
 */
public class ShareInfo {
	private String act;
	private String id;
	private String title;
	private String desc;
	private String shareLink;
	private String imageUrl;
	private String detailLink;
	private String promotionTitle;
	/**
	 * Kept as text, so a test must compare strings such as "1" rather than a boolean.
	 */
	private String canJiheBuy;
	/**
	 * Write-only: sellStatus is the only field here without a getter.
	 */
	private String sellStatus;
	/**
	 * Stay dates are stored unchecked. Other beans use either "yyyy-MM-dd" or ms strings, so a
	 * caller has to know which form a given link carries.
	 */
	private String checkin;
	private String checkout;
	/**
	 * Coordinates stay strings. Using them as numbers means parsing each one, e.g.
	 * Double.parseDouble("31.2"), and handling null when a link has no position.
	 */
	private String latitude;
	private String longitude;
	private String mapHotelName;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailLink() {
		return detailLink;
	}

	public void setDetailLink(String detailLink) {
		this.detailLink = detailLink;
	}

	public String getPromotionTitle() {
		return promotionTitle;
	}

	public void setPromotionTitle(String promotionTitle) {
		this.promotionTitle = promotionTitle;
	}

	public String getCanJiheBuy() {
		return canJiheBuy;
	}

	public void setCanJiheBuy(String canJiheBuy) {
		this.canJiheBuy = canJiheBuy;
	}

	public void setSellStatus(String sellStatus) {
		this.sellStatus = sellStatus;
	}

	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public String getCheckout() {
		return checkout;
	}

	public void setCheckout(String checkout) {
		this.checkout = checkout;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMapHotelName() {
		return mapHotelName;
	}

	public void setMapHotelName(String mapHotelName) {
		this.mapHotelName = mapHotelName;
	}
}
