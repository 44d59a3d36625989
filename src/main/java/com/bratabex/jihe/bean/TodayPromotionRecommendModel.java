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

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getH5url() {
		return h5url;
	}

	public String getShowLoc() {
		return showLoc;
	}
}
