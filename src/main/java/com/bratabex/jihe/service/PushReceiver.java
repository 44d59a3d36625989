package com.bratabex.jihe.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratabex.jihe.tool.JiheUtil;
import com.igexin.sdk.PushConsts;

/**
 * GeTui push receiver: the client id is reported to the server through PostDataIntentService, and
 * a message payload (JSON) opens its screen through JiheUtil.toGeTuiView.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		int action = bundle.getInt(PushConsts.CMD_ACTION);
		if (action == PushConsts.GET_MSG_DATA) {
			JiheUtil.toGeTuiView(context, new String(bundle.getByteArray("payload")));
		} else if (action == PushConsts.GET_CLIENTID) {
			Intent service = new Intent(context, PostDataIntentService.class);
			service.putExtra("cid", bundle.getString("clientid"));
			context.startService(service);
		}
	}
}
