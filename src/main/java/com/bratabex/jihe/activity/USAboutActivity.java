/*
 * Shows the about screen: it sets up a title bar whose left image finishes the screen, then puts
 * the version string from JiheApplication.appVersion into the injected text view.
 */
package com.bratabex.jihe.activity;

import android.widget.TextView;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;

@ContentView(R.layout.activity_us_about)
public class USAboutActivity extends BaseActivity {
	@BrataBexView(R.id.us_about_appversion)TextView us_about_appversion; //版本号
	private TitleManager manager;
	
	@Override
	public void initView() {
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("关于几何");
		manager.setLeftImage(R.drawable.title_left_return,
				TitleManager.FINISH_VIEW_ACTION);
		us_about_appversion.setText(JiheApplication.appVersion);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes the screen before the default back handling runs.
		finish();
		super.onBackPressed();
	}

}
