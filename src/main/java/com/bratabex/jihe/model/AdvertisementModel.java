/*
 * Wraps the list of TodayPromotionRecommendModel entries that WelComeModel carries as its
 * advertisement part; the accessors store and return the same list instance, which is null until
 * set.
 */
package com.bratabex.jihe.model;

import com.bratabex.jihe.bean.TodayPromotionRecommendModel;

import java.util.ArrayList;

public class AdvertisementModel {
	private ArrayList<TodayPromotionRecommendModel> TodayPromotionRecommendView;

	public ArrayList<TodayPromotionRecommendModel> getTodayPromotionRecommendView() {
		return TodayPromotionRecommendView;
	}

	public void setTodayPromotionRecommendView(
			ArrayList<TodayPromotionRecommendModel> todayPromotionRecommendView) {
		TodayPromotionRecommendView = todayPromotionRecommendView;
	}

}
