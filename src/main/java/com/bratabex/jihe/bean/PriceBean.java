package com.bratabex.jihe.bean;

/**
 * Price range choice; key null = no limit.
 */
public class PriceBean {
	private String key;
	private String desc;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
