/*
 * Read-only city id and name; neither field has a setter.
 */
package com.bratabex.jihe.bean;

/**
 * City choice.
 */
public class CrtyBean {
	private String cid;
	private String name;

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}
}
