package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;

/**
 * AMap coordinate convert reply; status "1" = ok.
 */
public class AMapRestResponse extends BaseResponse {
	private String status;

	public String getStatus() {
		return status;
	}
}
