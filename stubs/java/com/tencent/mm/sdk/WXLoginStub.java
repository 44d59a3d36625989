/*
 * Stand-in for the WeChat SDK and its sign-in service (OAuth + userinfo), which are not
 * available here. It reports WeChat as installed, and a sign-in answers a fixed user-info map
 * through the caller's Handler: what=1, obj=Map with openid, unionid, nickname, sex, headimgurl.
 * Tests set fail=true to get what=-1 instead.
 */
package com.tencent.mm.sdk;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class WXLoginStub {

	/** Set by tests: the next sign-ins fail with what=-1. */
	public static boolean fail = false;

	public static boolean isInstalled() {
		return true;
	}

	public static void login(Handler handler) {
		Message msg = handler.obtainMessage();
		if (fail) {
			msg.what = -1;
		} else {
			Map<String, Object> info = new HashMap<String, Object>();
			info.put("openid", "stub-openid");
			info.put("unionid", "stub-unionid");
			info.put("nickname", "微信用户");
			info.put("sex", 1);
			info.put("headimgurl", "");
			msg.what = 1;
			msg.obj = info;
		}
		handler.sendMessage(msg);
	}
}
