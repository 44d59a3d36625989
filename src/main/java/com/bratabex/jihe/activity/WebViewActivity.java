/*
 * Shows a web page from the intent's "url" extra under a title bar with back and share icons. The
 * bar's background fades in from transparent over the first 400 scrolled pixels. The share icon
 * shares the same url.
 */
package com.bratabex.jihe.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.widget.RelativeLayout;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.widget.ProgressWebView;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity implements ProgressWebView.onScrollListener{

	@BrataBexView(R.id.webview)
	private ProgressWebView webview;
	private TitleManager manager;
	private RelativeLayout title_View;
	private String url;
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		manager=new TitleManager(this);
		manager.init(this.findViewById(R.id.ilTitle));
		manager.hideBottomLine(); //底部横线
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
		manager.setRightImage(R.drawable.title_right_share, TitleManager.WEB_SHARE);
		title_View=manager.getTitleView();
		// The bar starts fully transparent, and onScroll raises its alpha as the page moves.
		title_View.getBackground().setAlpha(0);
		
		url = getIntent().getStringExtra("url");
		if (url!=null) {
			Log.d("URL", url);
		}
		// 分享当前链接 (the share icon needs a share model)
		ShareInfo share = new ShareInfo();
		// The share link is the page's own url, and it is null when the extra was absent.
		share.setShareLink(url);
		manager.setShareModel(share);
		// The listener is registered before loading, so scroll events from the new page reach
		// onScroll.
		webview.setScrollListener(this);
		webview.loadUrl(url);
	}
	
    @SuppressLint("NewApi")
	@Override
    public void onScroll(int scrollPosition) {
    	int dis=400;

    	// fade the title background in over the first 400 scrolled pixels
    	float ratio = (float) Math.min(Math.max(scrollPosition, 0), dis) / dis;
    	// Example: scrollPosition 100 gives ratio 0.25 and alpha 63. A negative position clamps to
    	// 0, and any position of 400 or more gives 255.
    	int alpha = (int) (255.0f * ratio); 

    	title_View.getBackground().setAlpha(alpha);  
    }
}
