/*
 * Extends BaseResponse with a HotelReserveRespBean payload; getData returns whatever setData last
 * stored, or null before any set.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.bean.HotelReserveRespBean;

public class HotelReserveResponse extends BaseResponse {

	private HotelReserveRespBean data;

	public HotelReserveRespBean getData() {
		return data;
	}

	public void setData(HotelReserveRespBean data) {
		this.data = data;
	}

}
