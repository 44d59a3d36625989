/*
 * Extends BaseResponse with a PromStatusInfo payload, held in data and read or replaced through
 * accessors.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.PromStatusInfo;

public class PromUserActionResponse extends BaseResponse{
	private PromStatusInfo data;

	public PromStatusInfo getData() {
		return data;
	}

	public void setData(PromStatusInfo data) {
		this.data = data;
	}
	
}
