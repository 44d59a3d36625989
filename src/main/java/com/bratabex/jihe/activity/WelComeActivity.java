/*
 * Splash screen that, on each resume with no request in flight, sets up analytics and push and
 * then chains two posts. The welcome response stores the login state, user id and data links, and
 * then triggers the main-data request. The main response caches the first recommended advert in
 * preferences, opens MainActivity with the response as JSON and finishes. wakeUp then checks the
 * launch intent for a data URI and, if one is present, opens it in a web view. A failed request
 * clears isRequesting, so the next resume starts the chain again.
 */
package com.bratabex.jihe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.Util;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.bean.TodayPromotionRecommendModel;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.request.MainRequest;
import com.bratabex.jihe.request.WelComeRequest;
import com.bratabex.jihe.respone.MainRespone;
import com.bratabex.jihe.respone.WelComeRespone;
import com.bratabex.jihe.tool.JiheUtil;

/**
 * 首次启动页
 * 
 */
@ContentView(R.layout.activity_splash)
public class WelComeActivity extends BaseActivity {
	/**
	 * Set by the welcome response and read when the main response arrives; the main request is
	 * only sent after the welcome response has been handled.
	 */
	private WelComeRespone welResponse;
	// True from init until a request fails, so a resume meanwhile sends nothing again.
	private boolean isRequesting = false;
	@Override
	public void initView() {
		
		// The static update flag is reset each time this screen's view is initialised.
		JiheApplication.isUpdated = false;
	}
	
		
	/**
	 * Called from onResume unless a request is under way or done, so returning to this screen
	 * after a failure re-sends the welcome request and repeats the Umeng and push setup.
	 */
	public void init() {
		// Set before anything is sent, so a resume during setup or while awaiting a response does
		// not start a second chain.
		isRequesting = true;
		//友盟初始化
		JiheUtil.UmengConfig(WelComeActivity.this);
		//个推初始化
		PushManager.getInstance().initialize(this.getApplicationContext());

		WelComeRequest request=new WelComeRequest();
		// The response arrives in httpOk, which then sends the main-data request.
		HttpUtil.doPost(this, request.getParams(), new HttpHandler<WelComeRespone>(this,httpHander,request));
		
	}
	
	
	// 沒唤醒：false，有唤醒：true
    public boolean wakeUp() {
		
    	Intent intent = getIntent();
 		// A non-null data string means the intent carried a URI, typically from a link that opened
 		// the app.
 		String dataString = intent.getDataString();
 		if (dataString != null) {
 			Log.e("H5WakeUp",dataString);
 			// The URI is passed with the wakeup header and the "|" and "^" separators, escaped for
 			// regular-expression use.
 			JiheUtil.toWebView(this, dataString, JiheApplication.wakeup_str_header, "\\|", "\\^");
 			finish();
 			return true;
 		}
 		return false;
	}
    
    private void httpGetData() {
		MainRequest mainRequets = new MainRequest();
		// The post uses the application context, while the handler still reports to this activity.
		HttpUtil.doPost(getApplicationContext(), mainRequets.getParams(), new HttpHandler<MainRespone>(this, httpHander, mainRequets));
	}
    
    @Override
    public void httpError(int requestCode, BaseResponse basePonse) {
    	// Clearing the flag before the base handling lets the next onResume call init again.
    	isRequesting = false;
    	super.httpError(requestCode, basePonse);
    }

	
	@Override
    public void httpOk(BaseResponse basePonse) {
		
		if (basePonse instanceof WelComeRespone) {
			welResponse = (WelComeRespone) basePonse;
			// Login is true only when the status equals "1", ignoring case, and it is kept both in
			// the static field and in preferences.
			JiheApplication.isLogin=welResponse.getLoginStatus().equalsIgnoreCase("1");
			Util.putPreferenceBoolean(this, "SAVE_VALUE_ISLOGIN",welResponse.getLoginStatus().equalsIgnoreCase("1"));
			Util.putPreferenceString(this, "SAVE_VALUE_USER_ID", welResponse.getUserid());
			JiheApplication.userId = welResponse.getUserid();
			JiheApplication.setDataLinks(welResponse.getData().getDataLinks());
			
			
			// The main request is sent only after the welcome data is stored, which guarantees
			// welResponse is set by the time its response arrives.
			httpGetData();
		}else if (basePonse instanceof MainRespone) {
			
			MainRespone mainRespone = (MainRespone) basePonse;		
			
			if (welResponse!= null) {
				
				// The first recommendation is cached as the advert. An empty or null list clears
				// advertId and advertTitle, so the personal centre shows no advert.
				mainRespone.setArrayData(welResponse.getData().getAdvertisement().getTodayPromotionRecommendView());
				if (welResponse.getData().getAdvertisement().getTodayPromotionRecommendView()!=null && welResponse.getData().getAdvertisement().getTodayPromotionRecommendView().size()>0) {
					
				
					TodayPromotionRecommendModel model = welResponse.getData().getAdvertisement().getTodayPromotionRecommendView().get(0);
					// Only this branch writes advertUrl and advertImg; the else branch clears the
					// id and title alone.
					Util.putPreferenceString(this, "advertUrl", model.getH5url());
					Util.putPreferenceString(this, "advertImg", model.getImgurl());
					Util.putPreferenceString(this, "advertId", model.getId());
					Util.putPreferenceString(this, "advertTitle", model.getTitle());
				}else {
					Util.putPreferenceString(this, "advertId", "");
					Util.putPreferenceString(this, "advertTitle", "");
				}
			}
			
			// MainActivity is opened and this activity finished before wakeUp runs, so a linked
			// page opens after the main screen has been started.
			openMainActivity(mainRespone);
			wakeUp();
		}
		// The base handling runs for every response type, after the type-specific work.
		super.httpOk(basePonse);
	}
	private void openMainActivity(MainRespone mainRespone) {
		Bundle bundle = new Bundle();
		// MainActivity receives the whole main response as a JSON string under "data".
		bundle.putString("data",new Gson().toJson(mainRespone));
		openActivity(MainActivity.class, bundle);
		finish();
	}
	
	

	@Override
	public void onResume() {

		super.onResume();
		// onResume runs on first display and on every return; after success the flag stays true,
		// so nothing is re-sent.
		if (!isRequesting) {
			init();
		}
	}
   
}
