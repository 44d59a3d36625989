/*
 * Data holder for one hotel as shown to the user: identity and brand, contact details, position
 * and distance, images, counts, user flags and a nested PriceInfo. Almost every value is kept as a
 * String, coordinates and counts included, so any parsing or arithmetic happens in the code that
 * reads it. Each accessor pair stores and returns its field unchanged, and every field starts
 * null.
 */
package com.bratabex.jihe.model;

public class HotelModel {

	private String hotelId;// 酒店id

	private String hotelName;// 名称

	private String description;// 描述

	private String cityName; // name

	private String brandId;

	private String phone;// 酒店电话

	private String address;// 地址

	private String level;// 等级

	/**
	 * dist and distDesc are stored separately, and nothing in this class derives one from the
	 * other, so a caller that updates one must set the other itself.
	 */
	private String dist;// 距离

	private String resourceLink;

	private String distDesc;// 距离描述

	/**
	 * PriceInfo is the only field that is not a String; it is held by reference and stays null
	 * until setPriceInfo is called, so readers should check it before dereferencing.
	 */
	private PriceInfo priceInfo;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	/**
	 * These brand accessors read fields declared further down; Java field scope covers the whole
	 * class body, so the order of declarations has no effect here.
	 */
	public String getBrandDetailLink() {
		return brandDetailLink;
	}

	public void setBrandDetailLink(String brandDetailLink) {
		this.brandDetailLink = brandDetailLink;
	}

	public String getBrandIcon() {
		return brandIcon;
	}

	public void setBrandIcon(String brandIcon) {
		this.brandIcon = brandIcon;
	}

	private String brandDetailLink;

	private String brandIcon;

	/**
	 * Kept as text, not a boolean; this class imposes no format on it, so whoever fills it decides
	 * which values it holds.
	 */
	private String hasPromotion;

	/**
	 * Longitude and latitude are strings, so callers must parse them before any distance or map
	 * math, and a null or non-numeric value cannot be parsed as a number.
	 */
	private String longitude;

	private String latitude;

	/**
	 * Holds room description JSON as a raw string; nothing here parses or validates it.
	 */
	private String roomDescJson;

	private String hotelImgs;

	private String imgLink;

	/**
	 * The counts are strings too, so incrementing one means parsing it, changing the number and
	 * storing the new text back.
	 */
	private String wantCount;

	private String goToCount;

	private String userWantStatus;

	private String userGoToStatus;

	private String systemRecommend;

	private String brief;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public String getHasPromotion() {
		return hasPromotion;
	}

	public void setHasPromotion(String hasPromotion) {
		this.hasPromotion = hasPromotion;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getRoomDescJson() {
		return roomDescJson;
	}

	public void setRoomDescJson(String roomDescJson) {
		this.roomDescJson = roomDescJson;
	}

	public String getHotelImgs() {
		return hotelImgs;
	}

	public void setHotelImgs(String hotelImgs) {
		this.hotelImgs = hotelImgs;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public String getWantCount() {
		return wantCount;
	}

	public void setWantCount(String wantCount) {
		this.wantCount = wantCount;
	}

	public String getGoToCount() {
		return goToCount;
	}

	public void setGoToCount(String goToCount) {
		this.goToCount = goToCount;
	}

	public String getUserWantStatus() {
		return userWantStatus;
	}

	public void setUserWantStatus(String userWantStatus) {
		this.userWantStatus = userWantStatus;
	}

	public String getUserGoToStatus() {
		return userGoToStatus;
	}

	public void setUserGoToStatus(String userGoToStatus) {
		this.userGoToStatus = userGoToStatus;
	}

	public String getSystemRecommend() {
		return systemRecommend;
	}

	public void setSystemRecommend(String systemRecommend) {
		this.systemRecommend = systemRecommend;
	}

	public String getResourceLink() {
		return resourceLink;
	}

	public void setResourceLink(String resourceLink) {
		this.resourceLink = resourceLink;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getDistDesc() {
		return distDesc;
	}

	public void setDistDesc(String distDesc) {
		this.distDesc = distDesc;
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(PriceInfo priceInfo) {
		this.priceInfo = priceInfo;
	}

}
