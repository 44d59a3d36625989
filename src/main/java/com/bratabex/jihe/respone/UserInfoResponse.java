/*
 * Extends BaseResponse with a payload mapping string keys to UserBaseInfo objects; setData stores
 * the given map and getData returns that same map.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.UserBaseInfo;

import java.util.HashMap;

public class UserInfoResponse extends BaseResponse{
	private HashMap<String, UserBaseInfo> data;

	public HashMap<String, UserBaseInfo> getData() {
		return data;
	}

	public void setData(HashMap<String, UserBaseInfo> data) {
		this.data = data;
	}
	
}
