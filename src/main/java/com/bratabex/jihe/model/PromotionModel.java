package com.bratabex.jihe.model;

import com.bratabex.jihe.bean.RecommendBean;

/**
 * Promotion list row: the RecommendBean fields plus the lower-case "proid" key.
 */
public class PromotionModel extends RecommendBean {
	private String proid;

	public String getProid() {
		return proid;
	}
}
