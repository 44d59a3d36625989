/*
 * Extends BaseResponse with one FBModel payload held in data and read or replaced through
 * accessors.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.FBModel;

public class FBResponse extends BaseResponse{
	private FBModel data;

	public FBModel getData() {
		return data;
	}

	public void setData(FBModel data) {
		this.data = data;
	}
	
}
