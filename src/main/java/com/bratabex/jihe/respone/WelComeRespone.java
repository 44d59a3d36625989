/*
 * Extends BaseResponse with a single WelComeModel payload, kept in a private field behind plain
 * accessors.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.WelComeModel;

public class WelComeRespone extends BaseResponse{
	private WelComeModel data;

	public WelComeModel getData() {
		return data;
	}

	public void setData(WelComeModel data) {
		this.data = data;
	}
}
