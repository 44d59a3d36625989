/*
 * Shows a promotion's detail page in a web view under a title bar whose background fades in as the
 * page scrolls, and lets the user like the promotion from that bar. initView reads the url and a
 * JSON promotion status from the launching intent, then posts a user-action request. The response
 * to that request adds the share and favour icons to the title bar. Clicking the favour icon posts
 * a like request. httpOk updates the icon's selected state from either response and sets the
 * activity result to the latest favour status, and onNewIntent stores the new intent and reruns
 * initView.
 */
package com.bratabex.jihe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.PromStatusInfo;
import com.bratabex.jihe.model.ZanModel;
import com.bratabex.jihe.request.PromUserActionRequest;
import com.bratabex.jihe.request.ZanRequest;
import com.bratabex.jihe.respone.PromUserActionResponse;
import com.bratabex.jihe.respone.ZanRespone;
import com.bratabex.jihe.widget.JiHeWebViewClient;
import com.bratabex.jihe.widget.ProgressWebView;
import com.bratabex.jihe.tool.JiHeConstants;

@ContentView(R.layout.activity_wv_detail)
public class WVPromDetailActivity extends BaseActivity implements ProgressWebView.onScrollListener,View.OnClickListener{

	@BrataBexView(R.id.wvdetail)
	private ProgressWebView promdetailWV;
	private TitleManager manager;
	private RelativeLayout title_View;
	private String url;
	private JiHeWebViewClient webViewClient;
	private PromStatusInfo promStatusInfo;
	private String userFavorStatus;
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		
		url = getIntent().getStringExtra("url");
		// The status extra is parsed on every call, even when a url was passed, because its id
		// drives the user-action request and later the like request.
		promStatusInfo = new Gson().fromJson(getIntent().getStringExtra("promStatusInfo"), PromStatusInfo.class);
		
		// Without a "url" extra the page shown is the promotion's own detail link.
		if (url ==null) {
			url=promStatusInfo.getDetailLink();
		}
		
		PromUserActionRequest request = new PromUserActionRequest();
		request.setId(promStatusInfo.getId());
		// The share and favour icons stay absent until this response reaches httpOk.
		HttpUtil.doPost(this, request.getParams(), new HttpHandler<PromUserActionResponse>(this,httpHander,request));
    	
		manager=new TitleManager(this);
		manager.init(this.findViewById(R.id.ilTitle));
		manager.hideBottomLine(); //底部横线
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.ONBACK_ACTION);
		title_View=manager.getTitleView();
		// The title background starts fully transparent, and onScroll raises its alpha as the page
		// moves.
		title_View.getBackground().setAlpha(0);
		promdetailWV.setScrollListener(this);
		promdetailWV.addHeader(url);
		webViewClient=new JiHeWebViewClient(this);
		promdetailWV.setWebViewClient(webViewClient);
	}
	@Override
	public void httpOk(BaseResponse basePonse) {
		if (basePonse instanceof ZanRespone) {
			ZanRespone zanRespone = (ZanRespone) basePonse;
			// Like response: the icon is selected only when the returned status equals "1",
			// ignoring case, and the status is kept for the activity result.
			userFavorStatus = zanRespone.getData().getLikeStatus();
			manager.getFavorIamge().setSelected(("1".equalsIgnoreCase(zanRespone.getData().getLikeStatus())));		
		}else if (basePonse instanceof PromUserActionResponse) {
			PromUserActionResponse actionResponse = (PromUserActionResponse) basePonse;
			
			manager.setRightImage(R.drawable.title_right_share, TitleManager.WEB_SHARE);
			manager.showFavorImage();
			this.userFavorStatus = actionResponse.getData().getUserActionInfo().getStatus();
			manager.getFavorIamge().setSelected(("1".equalsIgnoreCase(actionResponse.getData().getUserActionInfo().getStatus())));	
			// Favour clicks reach onClick only after this listener is registered, so the icon does
			// nothing before the user-action response arrives.
			manager.setFavorImageListen(this);
			manager.setShareModel(actionResponse.getData().getShareInfo());
		}
		// The result is set after every handled response, so the caller receives whichever favour
		// status came back last.
		setResult(RESULT_FIRST_USER, new Intent().putExtra("userFavorStatus", userFavorStatus));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent); //must store the new intent unless getIntent() will return the old one
		initView();
	}
    @SuppressLint("NewApi")
    @Override
    public void onScroll(int scrollPosition) {
    	// Example: scrollPosition 200 gives ratio 200/400 = 0.5 and alpha (int)127.5 = 127. A
    	// negative position clamps to 0, and any position of 400 or more gives 255.
    	int dis=400;

    	// fade the title background in over the first 400 scrolled pixels
    	float ratio = (float) Math.min(Math.max(scrollPosition, 0), dis) / dis;
    	int alpha = (int) (255.0f * ratio); 

    	title_View.getBackground().setAlpha(alpha);  
    }
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ii_title_favor) {
			httpSetZan(promStatusInfo.getId());
		}		
	}
	public void httpSetZan(String id) {
		ZanModel model = new ZanModel();
		model.setId(id);
		// Every tap sends the same LIKE type, and the resulting state comes back in the ZanRespone
		// handled by httpOk.
		model.setType(String.valueOf(JiHeConstants.LIKE));

		ZanRequest zanRequest = new ZanRequest();
		zanRequest.setData(model);

		HttpUtil.doPost(this, zanRequest.getParams(), new HttpHandler<ZanRespone>(this, httpHander, zanRequest));
	}
}
