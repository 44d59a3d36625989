/*
 * Runs on the IntentService worker thread, handling one queued intent at a time: it reads the
 * "cid" extra, wraps it in a PushCidModel inside a PushCidRequest, and posts it through
 * HttpUtil.pushDoPost with this service as the context.
 */
package com.bratabex.jihe.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.app_sdk.net_work.HttpUtil;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.model.PushCidModel;
import com.bratabex.jihe.request.PushCidRequest;

public class PostDataIntentService extends IntentService {
	BaseActivity activity;
	
	public PostDataIntentService() {
		super("PostDataIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String cid = intent.getStringExtra("cid");
		Log.e("cid", cid);
		PushCidRequest pushCidRequest = new PushCidRequest();
		PushCidModel model = new PushCidModel();
		model.setCid(cid);
		pushCidRequest.setData(model);
		HttpUtil.pushDoPost(this, pushCidRequest);
	}
}
