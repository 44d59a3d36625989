/*
 * Groups a list of hotel topic models with a single list item type string that applies to the
 * whole group.
 */
package com.bratabex.jihe.bean;

import com.bratabex.jihe.model.HotelTopicModel;

import java.util.ArrayList;

public class HotelTopicList {
	
	private ArrayList<HotelTopicModel> data;
	private String listItemType;
	
	public ArrayList<HotelTopicModel> getData() {
		return data;
	}
	public void setData(ArrayList<HotelTopicModel> data) {
		this.data = data;
	}
	public String getListItemType() {
		return listItemType;
	}
	public void setListItemType(String listItemType) {
		this.listItemType = listItemType;
	}
	
	/**
	 * Returns the first model after copying listItemType onto it, so the stored model itself is
	 * changed. data must be non-null and non-empty.
	 */
	public HotelTopicModel getHotelTopicModel(){
		HotelTopicModel hotelTopicModel = data.get(0);
		hotelTopicModel.setListItemType(listItemType);
		return hotelTopicModel;
	}
}
