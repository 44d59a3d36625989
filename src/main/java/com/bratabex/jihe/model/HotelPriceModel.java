package com.bratabex.jihe.model;

/**
 * One OTA price row; price is an integer string, "-1" = unknown.
 */
public class HotelPriceModel {
	private String otaName;
	private String price;
	private String priceDays;
	private String bookUrl;

	public String getOtaName() {
		return otaName;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceDays() {
		return priceDays;
	}

	public String getBookUrl() {
		return bookUrl;
	}
}
