package com.bratabex.jihe.model;

/**
 * Phone login / validation code request.
 */
public class LoginModel {
	private String phone;
	private String validationCode;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getValidationCode() {
		return validationCode;
	}

	public void setValidationCode(String validationCode) {
		this.validationCode = validationCode;
	}
}
