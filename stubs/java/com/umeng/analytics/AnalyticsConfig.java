/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig (the served 6.0.1 lacks enableEncrypt):
 * nothing is sent, so there is nothing to encrypt.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
