/*
 * Shows the booking-steps page in a web view under a fixed title, with a back icon that finishes
 * the activity. The page address is taken from the intent's "url" extra.
 */
package com.bratabex.jihe.activity;

import android.annotation.SuppressLint;
import android.util.Log;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.widget.JiHeWebViewClient;
import com.bratabex.jihe.widget.ProgressWebView;

@ContentView(R.layout.activity_webview)
public class WVPromOrderActivity extends BaseActivity {

	@BrataBexView(R.id.webview)
	private ProgressWebView webview;
	private TitleManager manager;
	private String url;
	private JiHeWebViewClient webViewClient;
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		manager=new TitleManager(this);
		manager.init(this.findViewById(R.id.ilTitle));
		manager.changeTitle("预订步骤");
		// FINISH_VIEW_ACTION on the left icon closes this screen.
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
		
		url = getIntent().getStringExtra("url");
		if (url!=null) {
			// The address is logged only when present, since the log call needs a non-null
			// message.
			Log.d("URL", url);
		}
		// The url is handed on as read, including when the extra was absent.
		webview.addHeader(url);
		webViewClient=new JiHeWebViewClient(this);
		webview.setWebViewClient(webViewClient);
	}
}
