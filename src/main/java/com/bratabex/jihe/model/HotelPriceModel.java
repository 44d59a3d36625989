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

	public void setOtaName(String otaName) {
		this.otaName = otaName;
	}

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

	public String getBookUrl() {
		return bookUrl;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}
}
