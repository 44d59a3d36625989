// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.model.respone;

/**
 * Reply envelope: sc ("0" = success), loginStatus ("1" = logged in), userid. Subclasses add data.
 * handerCode is not part of the JSON: HttpHandler copies its own code into it.
 */
public class BaseResponse {

	private String sc;
	private String loginStatus;
	private String userid;
	private transient int handerCode;

	public String getSc() {
		return sc;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public String getUserid() {
		return userid;
	}

	public int getHanderCode() {
		return handerCode;
	}

	public void setHanderCode(int handerCode) {
		this.handerCode = handerCode;
	}
}
