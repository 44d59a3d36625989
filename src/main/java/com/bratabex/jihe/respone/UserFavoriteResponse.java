/*
 * Extends BaseResponse with a UserFavoriteBean payload, returned by getData exactly as setData
 * last stored it.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.bean.UserFavoriteBean;

public class UserFavoriteResponse extends BaseResponse {

	private UserFavoriteBean data;

	public UserFavoriteBean getData() {
		return data;
	}

	public void setData(UserFavoriteBean data) {
		this.data = data;
	}

}
