/*
 * Bridge object whose @JavascriptInterface methods a WebView page can call. One method builds the
 * request headers the page should send from static values held in JiheApplication. The other
 * passes a navigation string from the page to JiheUtil.toWebView. The Context given to the
 * constructor must be a BaseActivity, because toWebView casts it.
 */
package com.bratabex.jihe.tool;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.app_sdk.tool.LeProxyUtils;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.manager.JiheApplication;

import java.util.HashMap;
import java.util.Map;

public class JavaScriptObject {
	
	Context mContext;

	/** Instantiate the interface and set the context */
	public JavaScriptObject(Context c) {
		mContext = c;
	}

	/** Returns the request header fields, signed over jsonData, as JSON */
	@JavascriptInterface
	public String getHeaderData(String jsonData) {
		Map<String, Object> headData = new HashMap<String, Object>();
		Log.e("jsonData", jsonData);
		headData.put("User-Agent", JiheApplication.userAgent);
		headData.put("userid", JiheApplication.userId);
		headData.put("uuid", JiheApplication.uuid);
		// Longitude comes first, joined by a comma, so a longitude of 120.1 and a latitude of 30.2
		// give "120.1,30.2".
		headData.put("location", JiheApplication.longitude + "," + JiheApplication.latitude);
		headData.put("sign", LeProxyUtils.getSignData(JiheApplication.userId, JiheApplication.uuid, JiheApplication.channel, JiheApplication.appVersion, jsonData));
		headData.put("channel", JiheApplication.channel);
		headData.put("apiversion", JiheApplication.appVersion);
		Log.e("headData", new Gson().toJson(headData));
		return new Gson().toJson(headData);
	}
	
	/** Opens the native page requested by the web page */
	@JavascriptInterface
	public void toWebView(String H5ReqStr) {
		// The page string must start with JiheApplication.H5_native_header. The two arguments are
		// regular expressions that split pairs on a literal pipe and split each key from its value
		// on a literal caret.
		JiheUtil.toWebView((BaseActivity) mContext, H5ReqStr, JiheApplication.H5_native_header, "\\|", "\\^");
	}
}
