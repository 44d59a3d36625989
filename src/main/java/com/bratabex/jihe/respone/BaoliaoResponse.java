/*
 * Extends BaseResponse with a single BaoliaoModel payload, exposed through a plain getter and
 * setter pair.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.BaoliaoModel;

public class BaoliaoResponse extends BaseResponse{
	private BaoliaoModel data;

	public BaoliaoModel getData() {
		return data;
	}

	public void setData(BaoliaoModel data) {
		this.data = data;
	}
	
}
