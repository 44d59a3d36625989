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

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceDays() {
		return priceDays;
	}

	public void setPriceDays(String priceDays) {
		this.priceDays = priceDays;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}
}
