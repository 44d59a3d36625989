/*
 * Groups a promotion's id, detail link and buy status text with its nested ShareInfo and
 * UserActionInfo objects, and the accessors store and return references unchanged. Unlike
 * ConditionModel and OrderPayment it does not implement Serializable, so Java serialization of an
 * instance throws NotSerializableException.
 */
package com.bratabex.jihe.model;

public class PromStatusInfo{
	private String id;

	private String detailLink;

	private String jiheBuyStatus;

	private ShareInfo shareInfo;

	private UserActionInfo userActionInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDetailLink() {
		return detailLink;
	}

	public void setDetailLink(String detailLink) {
		this.detailLink = detailLink;
	}

	public String getJiheBuyStatus() {
		return jiheBuyStatus;
	}

	public void setJiheBuyStatus(String jiheBuyStatus) {
		this.jiheBuyStatus = jiheBuyStatus;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}


	public UserActionInfo getUserActionInfo() {
		return userActionInfo;
	}

	public void setUserActionInfo(UserActionInfo userActionInfo) {
		this.userActionInfo = userActionInfo;
	}
	
}
