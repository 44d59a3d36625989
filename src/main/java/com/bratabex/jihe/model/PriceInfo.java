/*
 * Read-only lowest price with its day count and unit. All three are strings with no setters.
 */
package com.bratabex.jihe.model;

/**
 * Lowest price; price "-1" = no price.
 */
public class PriceInfo {
	private String price;
	private String priceDays;
	private String priceUnit;

	public String getPrice() {
		return price;
	}

	public String getPriceDays() {
		return priceDays;
	}

	public String getPriceUnit() {
		return priceUnit;
	}
}
