package com.bratabex.jihe.model;

/**
 * Hotel-topic list row: a HotelModel plus the topic and advert row fields, told apart by listItemType.
 */
public class HotelTopicModel extends HotelModel {
	private String listItemType;
	private String topicId;
	private String title;
	private String itemCount;
	private String id;
	private String imgurl;
	private String h5url;
	private String shareTitle;
	private String shareUrl;
	private String shareImg;

	public String getListItemType() {
		return listItemType;
	}

	public void setListItemType(String listItemType) {
		this.listItemType = listItemType;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}
}
