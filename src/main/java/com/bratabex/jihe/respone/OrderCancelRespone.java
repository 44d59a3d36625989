/*
 * Extends BaseResponse with one OrderBaseInfo payload, read and replaced through plain getter and
 * setter methods.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.OrderBaseInfo;

public class OrderCancelRespone extends BaseResponse {
	private OrderBaseInfo data;

	public OrderBaseInfo getData() {
		return data;
	}

	public void setData(OrderBaseInfo data) {
		this.data = data;
	}

}
