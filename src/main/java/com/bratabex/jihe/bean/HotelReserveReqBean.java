package com.bratabex.jihe.bean;

/**
 * Hotel price request; checkin and checkout are "yyyy-MM-dd".
 */
public class HotelReserveReqBean {
	private String id;
	private String checkin;
	private String checkout;

	public void setId(String id) {
		this.id = id;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public void setCheckout(String checkout) {
		this.checkout = checkout;
	}
}
