/*
 * Promotion with id, title, detail page, a Jihe-buy flag and images. WebView4ThirdActivity parses
 * it from JSON, loads detailurl, sets the title, and adds the order bar only when canJiheBuy
 * equals "1".
 */
package com.bratabex.jihe.model;

import java.io.Serializable;

/**
 * Promotion carried inside an order (Serializable with OrderBaseInfo); imgs[0] is the thumbnail.
 */
public class PromotionInfo implements Serializable {
	private String proId;
	private String title;
	private String detailurl;
	/**
	 * Compared as text, so only the exact string "1" enables buying.
	 */
	private String canJiheBuy;
	/**
	 * getImgs returns the array itself, so changes by a caller alter this object. It has no setter
	 * and may be null.
	 */
	private String[] imgs;

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getCanJiheBuy() {
		return canJiheBuy;
	}

	public void setCanJiheBuy(String canJiheBuy) {
		this.canJiheBuy = canJiheBuy;
	}

	public String[] getImgs() {
		return imgs;
	}
}
