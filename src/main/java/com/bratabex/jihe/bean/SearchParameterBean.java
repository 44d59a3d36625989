/*
 * Bundles the options for a search screen: lists of CrtyBean, HotelGroupBean and PriceBean, plus a
 * map from string keys to CrtyBean lists. The setters store the references they are given, and the
 * getters return them as is.
 */
package com.bratabex.jihe.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchParameterBean{
	
	private ArrayList<CrtyBean> hotCities;
	private ArrayList<HotelGroupBean> hotelGroupList;
	private ArrayList<PriceBean> priceList;

	/**
	 * Each key maps to its own list. HashMap keeps no key order, so callers that show the keys in
	 * order must sort them.
	 */
	private HashMap<String, ArrayList<CrtyBean>> destinationList;
	
	public HashMap<String, ArrayList<CrtyBean>> getDestinationList() {
		return destinationList;
	}

	public void setDestinationList(HashMap<String, ArrayList<CrtyBean>> destinationList) {
		this.destinationList = destinationList;
	}


	public ArrayList<CrtyBean> getHotCities() {
		return hotCities;
	}
	
	public void setHotCities(ArrayList<CrtyBean> hotCities) {
		this.hotCities = hotCities;
	}
	
	public ArrayList<HotelGroupBean> getHotelGroupList() {
		return hotelGroupList;
	}
	
	public void setHotelGroupList(ArrayList<HotelGroupBean> hotelGroupList) {
		this.hotelGroupList = hotelGroupList;
	}
	
	public ArrayList<PriceBean> getPriceList() {
		return priceList;
	}
	
	public void setPriceList(ArrayList<PriceBean> priceList) {
		this.priceList = priceList;
	}
	
}
