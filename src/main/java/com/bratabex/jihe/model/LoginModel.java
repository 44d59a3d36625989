/*
 * Write-only request pairing a phone number with a validation code. Neither field can be read
 * back.
 */
package com.bratabex.jihe.model;

/**
 * Phone login / validation code request.
 */
public class LoginModel {
	private String phone;
	private String validationCode;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setValidationCode(String validationCode) {
		this.validationCode = validationCode;
	}
}
