/*
 * Extends BaseResponse with one ZanModel payload, returned by getData as setData last stored it.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.ZanModel;

public class ZanRespone extends BaseResponse{
	private ZanModel data;

	public ZanModel getData() {
		return data;
	}

	public void setData(ZanModel data) {
		this.data = data;
	}
	
}
