/*
 * Shows a brand detail page in a ProgressWebView whose title bar starts fully transparent and
 * fades in as the page scrolls. initView takes the url from the url extra or from the shareModel
 * ShareInfo, sets up the share and back buttons, and registers this activity as the scroll
 * listener. onScroll then sets the bar's background alpha from the scroll offset.
 */
package com.bratabex.jihe.activity;

import android.annotation.SuppressLint;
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
 * 品牌详情Activity
 **/
@ContentView(R.layout.activity_webview)
public class WVBrandDetailActivity extends BaseActivity implements ProgressWebView.onScrollListener {

	@BrataBexView(R.id.webview)
	private ProgressWebView brandWV;
	private JiHeWebViewClient webViewClient;
	private TitleManager manager;
	private RelativeLayout title_View;
	private String url;

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.hideBottomLine();
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
		manager.setRightImage(R.drawable.title_right_share, TitleManager.WEB_SHARE);
		title_View =manager.getTitleView();
		// The bar starts transparent, and title_View is kept so that onScroll can raise its alpha
		// later.
		title_View.getBackground().setAlpha(0);

		url = getIntent().getStringExtra("url");
		String shareModel = getIntent().getStringExtra("shareModel");
		ShareInfo share = new Gson().fromJson(shareModel, ShareInfo.class);
		// A missing url extra means the shareModel extra has to be present, since share is used to
		// supply the link.
		if(url ==null){
			url=share.getDetailLink();
		}
		manager.setShareModel(share);
		brandWV.setScrollListener(this);
		brandWV.addHeader(url);
		webViewClient = new JiHeWebViewClient(this);
		brandWV.setWebViewClient(webViewClient);

	}

	// 标题栏透明度随滚动距离渐变，滚动400后完全不透明
	@SuppressLint("NewApi")
	@Override
	public void onScroll(int l) {
		int h = 400;
		// The offset is clamped to 0..400 and scaled to 0..255: 100 gives 0.25 and alpha 63, a
		// negative offset gives 0, and 400 or more gives 255.
		float percent = (float)Math.min(Math.max(l, 0), h)/h;
		int alpha = (int)(percent * 255);
		title_View.getBackground().setAlpha(alpha);
		
	}

}
