/*
 * Extends BaseResponse with a HotelSearchRespBean payload stored as given and returned unchanged
 * by getData.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.bean.HotelSearchRespBean;

public class HotelResponse extends BaseResponse {

	private HotelSearchRespBean data;

	public HotelSearchRespBean getData() {
		return data;
	}

	public void setData(HotelSearchRespBean data) {
		this.data = data;
	}

}
