/*
 * Request body for a hotel search or a topic's hotel list, with every value held as a string.
 * Paging and topicId have setters only, so callers write them but cannot read them back.
 * Destination, group and stay dates can be both set and read.
 */
package com.bratabex.jihe.bean;

/**
 * Hotel search / topic hotels request; checkin and checkout are ms strings.
 */
public class HotelSearchReqBean {
	private String pageNo;
	private String pageCnt;
	private String topicId;
	private String destination;
	private String hotelGroup;
	/**
	 * Use the same ms-string form as checkout. CheckTimeFrgamrnt orders a picked range by
	 * Long.parseLong on such strings, so from there checkin is never later than checkout.
	 */
	private String checkin;
	private String checkout;

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCnt(String pageCnt) {
		this.pageCnt = pageCnt;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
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
