// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.tool;

public class MobileNumUtil {

	/** 11 digits starting with 1; null is not a mobile number. */
	public static boolean isMobileNum(String num) {
		return num != null && num.matches("1\\d{10}");
	}

	/** Masks the middle four digits: 13812345678 -> 138****5678. */
	public static String hidePhoneNum(String num) {
		return num.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}
}
