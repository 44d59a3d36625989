/*
 * Holds a list of hotel price models; the field is named priceList, but its accessors use the name
 * hotelPriceList.
 */
package com.bratabex.jihe.bean;

import com.bratabex.jihe.model.HotelPriceModel;

import java.util.ArrayList;

public class HotelReserveRespBean {
	
	private ArrayList<HotelPriceModel> priceList;
	
	public ArrayList<HotelPriceModel> getHotelPriceList() {
		return priceList;
	}

	public void setHotelPriceList(ArrayList<HotelPriceModel> hotelPriceList) {
		this.priceList = hotelPriceList;
	}
}
