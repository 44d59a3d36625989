package com.bratabex.jihe.bean;

/**
 * Advert inserted into the recommend list; showLoc = insertion index or null.
 */
public class TodayPromotionRecommendModel {
	private String id;
	private String title;
	private String imgurl;
	private String h5url;
	private String showLoc;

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

	public String getShowLoc() {
		return showLoc;
	}

	public void setShowLoc(String showLoc) {
		this.showLoc = showLoc;
	}
}
