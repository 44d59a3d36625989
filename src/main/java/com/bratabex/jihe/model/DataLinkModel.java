/*
 * Plain holder for seven link strings in the welcome payload: detail and share links for hotels,
 * promotions and brands, plus one step link. Each field starts null, and every setter stores its
 * argument as given, so a getter returns null for any link that was never set.
 */
package com.bratabex.jihe.model;

public class DataLinkModel {
	/**
	 * The accessor names copy these underscored field names, so hotel_detail_link is read through
	 * getHotel_detail_link and written through setHotel_detail_link.
	 */
	private String hotel_detail_link;

	private String promotion_detail_link;

	private String hotel_share_link;

	private String promotion_share_link;

	private String stepLink;

	private String brand_share_link;

	private String brand_detail_link;

	public String getHotel_detail_link() {
		return hotel_detail_link;
	}

	public void setHotel_detail_link(String hotel_detail_link) {
		this.hotel_detail_link = hotel_detail_link;
	}

	public String getPromotion_detail_link() {
		return promotion_detail_link;
	}

	public void setPromotion_detail_link(String promotion_detail_link) {
		this.promotion_detail_link = promotion_detail_link;
	}

	public String getHotel_share_link() {
		return hotel_share_link;
	}

	public void setHotel_share_link(String hotel_share_link) {
		this.hotel_share_link = hotel_share_link;
	}

	public String getPromotion_share_link() {
		return promotion_share_link;
	}

	public void setPromotion_share_link(String promotion_share_link) {
		this.promotion_share_link = promotion_share_link;
	}

	public String getStepLink() {
		return stepLink;
	}

	public void setStepLink(String stepLink) {
		this.stepLink = stepLink;
	}

	public String getBrand_share_link() {
		return brand_share_link;
	}

	public void setBrand_share_link(String brand_share_link) {
		this.brand_share_link = brand_share_link;
	}

	public String getBrand_detail_link() {
		return brand_detail_link;
	}

	public void setBrand_detail_link(String brand_detail_link) {
		this.brand_detail_link = brand_detail_link;
	}

}
