package com.bratabex.jihe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.ioc.ContentView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.PromotionInfo;
import com.bratabex.jihe.tool.JiheUtil;
import com.bratabex.jihe.widget.JiHeWebViewClient;
import com.bratabex.jihe.widget.ProgressWebView;
import com.google.gson.Gson;

/**
 * Third-party web page (OTA booking page or a deal page). Opened with a "url" extra, or with a
 * "promotionInfo" JSON extra whose detailurl is loaded; when the promotion can be bought through
 * Jihe (canJiheBuy "1") a bottom bar opens OrderFillActivity with the same "promotionInfo", after
 * a login if needed.
 */
@ContentView(R.layout.activity_webview)
public class WebView4ThirdActivity extends BaseActivity implements View.OnClickListener {

	@BrataBexView(R.id.webview)
	private ProgressWebView webview;
	private TitleManager manager;
	private String promotionInfoStr;

	@Override
	public void initView() {
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);

		String url = getIntent().getStringExtra("url");
		promotionInfoStr = getIntent().getStringExtra("promotionInfo");
		if (promotionInfoStr != null) {
			PromotionInfo promotionInfo = new Gson().fromJson(promotionInfoStr, PromotionInfo.class);
			url = promotionInfo.getDetailurl();
			manager.changeTitle(promotionInfo.getTitle());
			if ("1".equals(promotionInfo.getCanJiheBuy())) {
				// 代订栏 at the bottom of the page
				View bottom = getLayoutInflater().inflate(R.layout.view_webview_bottom, null);
				addContentView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
				((TextView) bottom.findViewById(R.id.bottom_toolbar_txt)).setText("几何代订");
				bottom.findViewById(R.id.bottom_toolbar_container).setOnClickListener(this);
			}
		}
		webview.setWebViewClient(new JiHeWebViewClient(this));
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bottom_toolbar_container) {
			if (!JiheApplication.isLogin) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, JiheUtil.REQUSESTCODE_ORDER_LOGIN);
			} else {
				toOrderFill();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the login screen closes, the order goes on only if the user is now logged in.
		if (requestCode == JiheUtil.REQUSESTCODE_ORDER_LOGIN && JiheApplication.isLogin) {
			toOrderFill();
		}
	}

	private void toOrderFill() {
		Bundle bundle = new Bundle();
		bundle.putString("promotionInfo", promotionInfoStr);
		openActivity(OrderFillActivity.class, bundle);
	}
}
