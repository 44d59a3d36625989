/*
 * Order as received from the server, plus a payment deadline on the device's clock. The deadline
 * is worked out lazily from the moment the object was built and the reply's countDown. Java
 * serialization carries the finished deadline across by hand, so a restored order keeps its
 * original expiry.
 */
package com.bratabex.jihe.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Order; amount in fen, countDown = seconds left to pay. The local expiry skips Gson but is serialized.
 */
public class OrderBaseInfo implements Serializable {
	private String orderid;
	private String ordername;
	/**
	 * Status code and statedesc are among the few fields with setters, so the order can be updated
	 * in place after parsing.
	 */
	private int status;
	private String statedesc;
	private long amount;
	private String quantity;
	private String checkin;
	private String checkout;
	private String createtime;
	private String customerName;
	private String customerMobile;
	private String comments;
	private String addons;
	private String closereson;
	/**
	 * Boxed, so a reply without a countdown leaves it null. getLocalExpiretime then computes no
	 * expiry.
	 */
	private Long countDown;
	private String producttype;
	private String productid;
	private PromotionInfo promotionInfo;
	private List<OrderPayment> payments;
	private Object payTicketInfo;
	/**
	 * Set from the clock when the object is constructed. Being transient, Gson ignores it and Java
	 * serialization does not write it. Deserialization runs no field initializers here, so a
	 * restored object has 0.
	 */
	private transient long receivetime = System.currentTimeMillis();
	/**
	 * 0 means not computed yet. It is filled by getLocalExpiretime or, after deserialization, by
	 * readObject.
	 */
	private transient long localExpiretime;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrdername() {
		return ordername;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatedesc() {
		return statedesc;
	}

	public void setStatedesc(String statedesc) {
		this.statedesc = statedesc;
	}

	public long getAmount() {
		return amount;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerMobile() {
		return customerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getAddons() {
		return addons;
	}

	public String getClosereson() {
		return closereson;
	}

	public Long getCountDown() {
		return countDown;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public PromotionInfo getPromotionInfo() {
		return promotionInfo;
	}

	public void setPromotionInfo(PromotionInfo promotionInfo) {
		this.promotionInfo = promotionInfo;
	}

	public void setPayments(List<OrderPayment> payments) {
		this.payments = payments;
	}

	public Object getPayTicketInfo() {
		return payTicketInfo;
	}

	/**
	 * Computes once and caches. Received at 1,000,000 ms with countDown 900, the result is
	 * 1,000,000 + 900 × 1000 = 1,900,000 ms. The Long unboxes before the multiply, so the product
	 * is a long and cannot overflow int. The result stays 0 while countDown is null.
	 */
	public long getLocalExpiretime() {
		if (localExpiretime == 0 && countDown != null)
			localExpiretime = receivetime + countDown * 1000;
		return localExpiretime;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Forces the lazy computation so the long written below is the real deadline, not the
		// unset 0.
		getLocalExpiretime();
		out.defaultWriteObject();
		// Written after the default fields. readObject must read it back in exactly this position.
		out.writeLong(localExpiretime);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Takes the expiry from the stream rather than recomputing it. receivetime comes back as
		// 0, and recomputing would give a deadline near the epoch.
		localExpiretime = in.readLong();
	}
}
