/*
 * Extends BaseResponse with a LogoutModel payload, held in one field and exposed through a getter
 * and setter.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.LogoutModel;

public class LogoutResponse extends BaseResponse{
	private LogoutModel data;

	public LogoutModel getData() {
		return data;
	}

	public void setData(LogoutModel data) {
		this.data = data;
	}
	
}
