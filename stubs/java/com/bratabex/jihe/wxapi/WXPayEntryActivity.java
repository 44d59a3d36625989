/*
 * Stand-in for the Ping++ / WeChat payment screen, which is not available here.
 * OrderDetailActivity starts it by component name with the charge JSON in the extra
 * "com.pingplusplus.android.PaymentActivity.CHARGE". It finishes at once with RESULT_OK and
 * "pay_result": "fail" (the order is reloaded and paying again is offered) unless a test has
 * set paid = true, then "success".
 */
package com.bratabex.jihe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

	/** Set only by tests: the payment goes through. */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", paid ? "success" : "fail");
		setResult(RESULT_OK, result);
		finish();
	}
}
