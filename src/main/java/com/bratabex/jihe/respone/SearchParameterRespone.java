/*
 * Extends BaseResponse with a SearchParameterBean payload that getData returns unchanged, null
 * until setData is called.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.bean.SearchParameterBean;

public class SearchParameterRespone extends BaseResponse{
	private SearchParameterBean data;

	public SearchParameterBean getData() {
		return data;
	}

	public void setData(SearchParameterBean data) {
		this.data = data;
	}
	
	
}
