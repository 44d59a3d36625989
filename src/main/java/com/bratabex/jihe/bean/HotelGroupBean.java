/*
 * Mutable holder of a hotel group's id, name and icon. Each getter returns what its setter last
 * stored, or null if nothing was set.
 */
package com.bratabex.jihe.bean;

/**
 * Hotel group choice.
 */
public class HotelGroupBean {
	private String gid;
	private String name;
	private String icon;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
