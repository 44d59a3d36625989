/*
 * Shows a campaign page in a ProgressWebView under a title bar with back and share buttons.
 * initView takes the url extra and, when it is absent, falls back to the detail link of the
 * ShareInfo parsed from the shareModel JSON extra; that same ShareInfo feeds the share button.
 */
package com.bratabex.jihe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.widget.JiHeWebViewClient;
import com.bratabex.jihe.widget.ProgressWebView;

/**
 * 活动Activity
 **/
@ContentView(R.layout.activity_webview2)
public class WVAdvertActivity extends BaseActivity {

	@BrataBexView(R.id.webview)
	private ProgressWebView advertWV;
	private JiHeWebViewClient webViewClient;
	private TitleManager manager;
	private String url;

	@SuppressLint("NewApi")
	@Override
	public void initView() {

		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("活动");
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
		manager.setRightImage(R.drawable.title_right_share, TitleManager.WEB_SHARE);

		url = getIntent().getStringExtra("url");
		String shareModel = getIntent().getStringExtra("shareModel");
		// Gson returns null for a null string, so when the url extra is missing the shareModel
		// extra must be present for getDetailLink to work.
		ShareInfo share = new Gson().fromJson(shareModel, ShareInfo.class);
		if(url ==null){
			url=share.getDetailLink();
		}
		manager.setShareModel(share);
		advertWV.addHeader(url);
		webViewClient = new JiHeWebViewClient(this);
		advertWV.setWebViewClient(webViewClient);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A reused instance runs initView again, which builds a new title manager and passes the
		// new url to the web view.
		super.onNewIntent(intent);
		setIntent(intent); // must store the new intent, otherwise getIntent()
							// will return the old one
		initView();
	}

}
