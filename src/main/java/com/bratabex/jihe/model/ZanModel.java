/*
 * Holds an item id and toggle type set by the caller, plus like and want status values that can
 * only be read back, since no setter exists for them.
 */
package com.bratabex.jihe.model;

/**
 * Like (type "3") / want-to-go (type "2") toggle: request and reply.
 */
public class ZanModel {
	private String id;
	private String type;
	private String likeStatus;
	private String wantStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLikeStatus() {
		return likeStatus;
	}

	public String getWantStatus() {
		return wantStatus;
	}
}
