/*
 * Stand-in for the GeTui (igexin) push SDK, which no package registry serves. initialize() gives
 * the app a client id the way the SDK does: a broadcast "com.igexin.sdk.action.pushmessage" to
 * the app's own package with action GET_CLIENTID and extra "clientid". The id is a UUID made once
 * and kept in SharedPreferences, so it stays the same for the install. No messages are pushed.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final String ACTION_PUSH_MESSAGE = "com.igexin.sdk.action.pushmessage";

	private static final PushManager instance = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).apply();
		}
		Intent intent = new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName());
		intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}
}
