/*
 * Loads one fixed web page into the injected progress web view when the view is initialized, and
 * does nothing else.
 */
package com.bratabex.jihe.activity;

import android.annotation.SuppressLint;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.widget.ProgressWebView;

@ContentView(R.layout.activity_webview2)
public class TestWV extends BaseActivity {
	
	@BrataBexView(R.id.webview)private ProgressWebView webview;

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		webview.loadUrl("http://t.dianping.com/deal/hotel/9631966");
	}
	
}
