/*
 * Extends BaseResponse with a map of recommendation lists, and merges one of those lists with
 * promotion models given through setArrayData into one mixed list.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;
import com.bratabex.jihe.bean.RecommendBean;
import com.bratabex.jihe.bean.TodayPromotionRecommendModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainRespone extends BaseResponse {
	private HashMap<String, ArrayList<RecommendBean>> data;
	/* 类型 0 ： 今日推荐、1： 昨日推荐 2：前日推荐 */
	private HashMap<Integer, String> recom_ttile = new HashMap<Integer, String>() {
		{
			put(0, "今日推荐");
			put(1, "昨日推荐");
			put(2, "前日推荐");
		}
	};

	public HashMap<String, ArrayList<RecommendBean>> getData() {
		return data;
	}

	public void setData(HashMap<String, ArrayList<RecommendBean>> data) {
		this.data = data;
	}

	private ArrayList<Object> arrayData = new ArrayList<Object>();

	ArrayList<TodayPromotionRecommendModel> todayData = new ArrayList<TodayPromotionRecommendModel>();

	/**
	 * Copies the models into todayData; null or empty input keeps the previous ones.
	 */
	public void setArrayData(
			ArrayList<TodayPromotionRecommendModel> todayArray) {
		if (todayArray == null || todayArray.size() == 0) {
			return;
		}
		todayData.clear();
		todayData.addAll(todayArray);
	}

	public ArrayList<Object> getArrayData() {
		ArrayList<RecommendBean> array = null;
		Iterator<Map.Entry<String, ArrayList<RecommendBean>>> iter = data
				.entrySet().iterator();
		if (iter.hasNext()) {
			Map.Entry<String, ArrayList<RecommendBean>> entry = iter.next();

			// Only the first map entry the iterator yields is used.
			array = entry.getValue();
		}
		for (int i = 0; i < array.size(); i++) {
			// Positions 0 to 2 get titles from recom_ttile; later positions get null.
			array.get(i).setRecom_title(recom_ttile.get(i));
		}
		// arrayData is cleared and refilled, so each call returns the same list object.
		arrayData.clear();
		arrayData.addAll(array);

		if (todayData.size() > 0) {
			for (int i = 0; i < todayData.size(); i++) {
				TodayPromotionRecommendModel model = todayData.get(i);
				String loc = model.getShowLoc();
				if (loc != null) {
					// showLoc counts positions in the list built so far: beans A, B, C with
					// showLoc "1" give A, model, B, C.
					arrayData.add(Integer.valueOf(loc), model);
				} else {
					arrayData.add(0, model);
				}
			}
		}
		return arrayData;
	}
}
