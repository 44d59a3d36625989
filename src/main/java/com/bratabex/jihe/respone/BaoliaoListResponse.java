/*
 * Extends BaseResponse with a payload that maps string keys to lists of BaoliaoModel, read and
 * replaced through its getter and setter.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.model.BaoliaoModel;

import java.util.ArrayList;
import java.util.HashMap;

public class BaoliaoListResponse extends BaseResponse{
	private HashMap<String, ArrayList<BaoliaoModel>> data;

	public HashMap<String, ArrayList<BaoliaoModel>> getData() {
		return data;
	}

	public void setData(HashMap<String, ArrayList<BaoliaoModel>> data) {
		this.data = data;
	}

}
