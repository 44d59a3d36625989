/*
 * Carries three separate hotel lists for one search result: a general list, a matched list and a
 * recommended list, each with its own getter and setter.
 */
package com.bratabex.jihe.bean;

import com.bratabex.jihe.model.HotelModel;

import java.util.ArrayList;

public class HotelSearchRespBean {
	
	private ArrayList<HotelModel> hotelList;
	private ArrayList<HotelModel> matchHotelList;
	private ArrayList<HotelModel> recommendHotelList;
	
	public ArrayList<HotelModel> getHotelList() {
		return hotelList;
	}

	public void setHotelList(ArrayList<HotelModel> hotelList) {
		this.hotelList = hotelList;
	}
	
	public ArrayList<HotelModel> getMatchHotelList() {
		return matchHotelList;
	}

	public void setMatchHotelList(ArrayList<HotelModel> hotelList) {
		this.matchHotelList = hotelList;
	}

	/**
	 * The accessors named RecomHotelList read and write the field recommendHotelList.
	 */
	public ArrayList<HotelModel> getRecomHotelList() {
		return recommendHotelList;
	}

	public void setRecomHotelList(ArrayList<HotelModel> hotelList) {
		this.recommendHotelList = hotelList;
	}
}
