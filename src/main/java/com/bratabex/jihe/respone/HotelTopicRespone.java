/*
 * Extends BaseResponse with a map of string keys to HotelTopicList lists, and flattens one of
 * those lists into HotelTopicModel objects on demand.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.bean.HotelTopicList;
import com.bratabex.jihe.model.HotelTopicModel;

import java.util.ArrayList;
import java.util.HashMap;

public class HotelTopicRespone extends BaseResponse {
	private HashMap<String, ArrayList<HotelTopicList>> data;

	public HashMap<String, ArrayList<HotelTopicList>> getData() {
		return data;
	}

	public void setData(HashMap<String, ArrayList<HotelTopicList>> data) {
		this.data = data;
	}

	/**
	 * Builds a new list on each call from the "blockList" entry, taking getHotelTopicModel from
	 * each element in order, so three entries yield three models in the same order.
	 */
	public ArrayList<HotelTopicModel> getList() {
		ArrayList<HotelTopicModel> hotelTopicModelList = new ArrayList<HotelTopicModel>();
		ArrayList<HotelTopicList> tempList = data.get("blockList");
		for (int i = 0; i < tempList.size(); i++) {
			hotelTopicModelList.add(tempList.get(i).getHotelTopicModel());
		}
		return hotelTopicModelList;
	}
}
