package com.bratabex.jihe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.RelativeLayout;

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
 * Shows a hotel detail page in a ProgressWebView with a title bar that starts transparent and
 * turns opaque as the user scrolls. initView takes the url from the url extra or from the detail
 * link of the ShareInfo parsed from the shareModel JSON. It keeps that ShareInfo in a field for
 * the share button and registers this activity for scroll callbacks. onNewIntent swaps in the new
 * intent and runs initView again, which also resets the bar to transparent.
 */
@ContentView(R.layout.activity_webview)
public class WVHotelDetailActivity extends BaseActivity implements ProgressWebView.onScrollListener {

	@BrataBexView(R.id.webview)
	private ProgressWebView hotelDetailWV;

	private JiHeWebViewClient webViewClient;
	private TitleManager manager;
	/**
	 * Parsed from the shareModel extra; it is null when that extra is absent, and then the url
	 * extra must be set.
	 */
	private ShareInfo shareModel;
	private String url;
	private RelativeLayout title_View;
	
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.hideBottomLine();
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
		manager.setRightImage(R.drawable.title_right_share, TitleManager.WEB_SHARE);
		title_View =manager.getTitleView();
		title_View.getBackground().setAlpha(0);

		url = getIntent().getStringExtra("url");
		shareModel = new Gson().fromJson(getIntent().getStringExtra("shareModel"), ShareInfo.class);
		if(url ==null){
			url=shareModel.getDetailLink();
		}
		manager.setShareModel(shareModel);
		hotelDetailWV.setScrollListener(this);
		hotelDetailWV.addHeader(url);
		webViewClient = new JiHeWebViewClient(this);
		hotelDetailWV.setWebViewClient(webViewClient);



	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent); //must store the new intent, otherwise getIntent() will return the old one
		initView();
	}

	// 标题栏透明度随滚动距离渐变，滚动400后完全不透明
	@SuppressLint("NewApi")
	@Override
	public void onScroll(int l) {
		int h = 400;
		// The offset is clamped to 0..400 and scaled to 0..255; 200 gives 0.5, which is 127.5 and
		// truncates to alpha 127.
		float percent = (float)Math.min(Math.max(l, 0), h)/h;
		int alpha = (int)(percent * 255);
		title_View.getBackground().setAlpha(alpha);
	}
	


}
