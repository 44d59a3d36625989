/*
 * Extends BaseResponse with a list of OrderBaseInfo; the field has package access, so code in the
 * same package can reach it without the accessors.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.OrderBaseInfo;

import java.util.List;

public class OrderListRespone extends BaseResponse {
	List<OrderBaseInfo> data;

	public List<OrderBaseInfo> getData() {
		return data;
	}

	public void setData(List<OrderBaseInfo> data) {
		this.data = data;
	}

}
