/*
 * Extends BaseResponse with a PromSearchRespBean payload, kept as a single private field with
 * plain accessors.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.bean.PromSearchRespBean;

public class PromSearchResp extends BaseResponse{

	
	private PromSearchRespBean data;

	public PromSearchRespBean getData() {
		return data;
	}

	public void setData(PromSearchRespBean data) {
		this.data = data;
	}
	
}
