/*
 * One class serves both directions. Setters fill the request for list, link and picture posts
 * (type, paging, title, link, sourcelink, reason). Getters read a list row (nickName,
 * favoritesCount, createTime, confirmStatus, info, proId, shareInfo). Title and reason are the
 * only fields that can be both set and read.
 */
package com.bratabex.jihe.model;

/**
 * Baoliao (tip-off) post: request body for list/link/picture posts and one row of the list reply.
 */
public class BaoliaoModel {
	/**
	 * Its values are not checked here. Whatever the caller sets is sent unchanged.
	 */
	private String type;
	private String pageNo;
	private String pageCnt;
	private String title;
	private String link;
	private String sourcelink;
	private String reason;
	private String nickName;
	private String favoritesCount;
	private String createTime;
	/**
	 * Read-only status text from the reply. No code here maps it to a meaning.
	 */
	private String confirmStatus;
	private String info;
	private String proId;
	/**
	 * Nested share target of a row. It stays null when the reply carries none.
	 */
	private ShareInfo shareInfo;

	public void setType(String type) {
		this.type = type;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCnt(String pageCnt) {
		this.pageCnt = pageCnt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setSourcelink(String sourcelink) {
		this.sourcelink = sourcelink;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFavoritesCount() {
		return favoritesCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getConfirmStatus() {
		return confirmStatus;
	}

	public String getInfo() {
		return info;
	}

	public String getProId() {
		return proId;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}
}
