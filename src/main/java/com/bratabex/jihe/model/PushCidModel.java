package com.bratabex.jihe.model;

/**
 * Push client id report.
 */
public class PushCidModel {
	private String cid;

	public void setCid(String cid) {
		this.cid = cid;
	}
}
