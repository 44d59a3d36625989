/*
 * Holds two promotion lists from a search, one of matched promotions and one of recommended
 * promotions.
 */
package com.bratabex.jihe.bean;

import com.bratabex.jihe.model.PromotionModel;

import java.util.ArrayList;

public class PromSearchRespBean {
	
	private ArrayList<PromotionModel> matchPromotionList;
	private ArrayList<PromotionModel> recommendPromotionList;
	
	/**
	 * The accessors named PromList read and write the field matchPromotionList.
	 */
	public ArrayList<PromotionModel> getPromList() {
		return matchPromotionList;
	}

	public void setPromList(ArrayList<PromotionModel> promList) {
		this.matchPromotionList = promList;
	}

	/**
	 * The accessors named RecomPromList read and write the field recommendPromotionList.
	 */
	public ArrayList<PromotionModel> getRecomPromList() {
		return recommendPromotionList;
	}

	public void setRecomPromList(ArrayList<PromotionModel> promList) {
		this.recommendPromotionList = promList;
	}
}
