/*
 * Extends BaseResponse with a UserCenterBean payload, stored in one private field with a getter
 * and setter.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.bean.UserCenterBean;

public class UserCenterRespone extends BaseResponse {
	private UserCenterBean data;

	public UserCenterBean getData() {
		return data;
	}

	public void setData(UserCenterBean data) {
		this.data = data;
	}

}
