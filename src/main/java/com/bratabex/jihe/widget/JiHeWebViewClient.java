/*
 * WebViewClient that sends tel: links to the system dialer and loads every other link itself with
 * an extra request header. The context given must be a BaseActivity, which starts the dial intent.
 */
package com.bratabex.jihe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.manager.JiheApplication;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class JiHeWebViewClient extends WebViewClient{
	
	BaseActivity baseActivity;
	
	public JiHeWebViewClient(Context context){
		// Throws ClassCastException if the context is not a BaseActivity.
		baseActivity = (BaseActivity) context;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("H5 url", url);
		if (url.startsWith("tel:")) {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			baseActivity.startActivity(intent);
			return true;
		} else {
			// Every other URL is reloaded with the apiversion header set from
			// JiheApplication.appVersion, in place of the WebView's own load.
			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("apiversion", JiheApplication.appVersion);
			view.loadUrl(url, headerMap);

		}
		// Returning true tells the WebView the client has handled the URL, so it does not also
		// load it.
		return true;
	}
}
