/*
 * Serializable holder for one payment: an amount, a currency field named cuttency, a pay channel,
 * and success and cancel URLs, all kept as strings.
 */
package com.bratabex.jihe.model;

import java.io.Serializable;

public class OrderPayment implements Serializable{
	private String amount;

	private String cuttency;

	private String paychannel;

	private String Success_url;

	private String Cancel_url;

	public String getPaychannel() {
		return paychannel;
	}

	public void setPaychannel(String paychannel) {
		this.paychannel = paychannel;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCuttency() {
		return cuttency;
	}

	public void setCuttency(String cuttency) {
		this.cuttency = cuttency;
	}

	public String getSuccess_url() {
		return Success_url;
	}

	/**
	 * The parameter name differs in case from the field Success_url, so the plain assignment
	 * targets the field without needing this; setCancel_url relies on the same difference.
	 */
	public void setSuccess_url(String success_url) {
		Success_url = success_url;
	}

	public String getCancel_url() {
		return Cancel_url;
	}

	public void setCancel_url(String cancel_url) {
		Cancel_url = cancel_url;
	}

}
