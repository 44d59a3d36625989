/*
 * Extends HotelModel so one list can hold hotel rows and the extra topic, advert and share fields.
 * listItemType tells which group of fields applies to a row.
 */
package com.bratabex.jihe.model;

/**
 * Hotel-topic list row: a HotelModel plus the topic and advert row fields, told apart by listItemType.
 */
public class HotelTopicModel extends HotelModel {
	private String listItemType;
	private String topicId;
	private String title;
	private String itemCount;
	/**
	 * id, imgurl and h5url match the advert fields of TodayPromotionRecommendModel.
	 */
	private String id;
	private String imgurl;
	private String h5url;
	private String shareTitle;
	private String shareUrl;
	private String shareImg;

	public String getListItemType() {
		return listItemType;
	}

	/**
	 * This is the only setter, so a row's kind can be assigned after parsing, for example on an
	 * item built locally.
	 */
	public void setListItemType(String listItemType) {
		this.listItemType = listItemType;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}

	public String getItemCount() {
		return itemCount;
	}

	public String getId() {
		return id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getH5url() {
		return h5url;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareImg() {
		return shareImg;
	}
}
