/*
 * Shows a comment page in a ProgressWebView under a titled bar whose left icon is set with
 * FINISH_VIEW_ACTION. The url comes only from the url extra, and onNewIntent stores the new intent
 * and runs initView again so that a reused instance shows the new url.
 */
package com.bratabex.jihe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.widget.JiHeWebViewClient;
import com.bratabex.jihe.widget.ProgressWebView;

/**
 * 评论Activity
 **/
@ContentView(R.layout.activity_webview2)
public class WVCommentActivity extends BaseActivity {

	@BrataBexView(R.id.webview)
	private ProgressWebView commentWV;
	private JiHeWebViewClient webViewClient;
	private TitleManager manager;
	private String url;

	@SuppressLint("NewApi")
	@Override
	public void initView() {

		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("评论");
		manager.setLeftImage(R.drawable.x, TitleManager.FINISH_VIEW_ACTION);

		url = getIntent().getStringExtra("url");
		// The url is logged only when present, but it is passed to addHeader either way, null
		// included.
		if(url!=null)
		{
			Log.d("URL", url);
		}
		commentWV.addHeader(url);
		webViewClient = new JiHeWebViewClient(this);
		commentWV.setWebViewClient(webViewClient);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent); // must store the new intent, otherwise getIntent()
							// will return the old one
		initView();
	}

}
