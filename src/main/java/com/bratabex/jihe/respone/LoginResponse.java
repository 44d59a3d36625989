/*
 * Extends BaseResponse with one LoginModel payload that getData returns exactly as setData stored
 * it.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.LoginModel;

public class LoginResponse extends BaseResponse{
	private LoginModel data;

	public LoginModel getData() {
		return data;
	}

	public void setData(LoginModel data) {
		this.data = data;
	}

	
}
