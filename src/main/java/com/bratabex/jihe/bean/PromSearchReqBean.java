/*
 * Promotion search request with the same paging, destination, group and date fields as
 * HotelSearchReqBean, plus price and minus topicId. Paging is write-only here. The filters and
 * dates have getters, so they can be read back after being set.
 */
package com.bratabex.jihe.bean;

/**
 * Promotion search request; checkin and checkout are ms strings.
 */
public class PromSearchReqBean {
	private String pageNo;
	private String pageCnt;
	private String destination;
	private String hotelGroup;
	private String price;
	/**
	 * Ms strings as CheckTimeFrgamrnt produces them. Its range callback already swaps the days, so
	 * checkin is not after checkout.
	 */
	private String checkin;
	private String checkout;

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCnt(String pageCnt) {
		this.pageCnt = pageCnt;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getHotelGroup() {
		return hotelGroup;
	}

	public void setHotelGroup(String hotelGroup) {
		this.hotelGroup = hotelGroup;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public String getCheckout() {
		return checkout;
	}

	public void setCheckout(String checkout) {
		this.checkout = checkout;
	}
}
