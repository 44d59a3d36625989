/*
 * Hosts the login fragment and passes it the index of the tab that started the login; on back it
 * reports a cancelled result carrying that same index, so the caller can return to that tab.
 */
package com.bratabex.jihe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.app_sdk.ioc.ContentView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.fragment.UserLoginFragment;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	/**
	 * 标记来自哪个tab
	 */
	int MainTabIndex;
	@Override
	public void initView() {
		// Defaults to tab 0 when the caller sent no index; the fragment receives it as a string.
		MainTabIndex = getIntent().getIntExtra("MainTabIndex",0);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = UserLoginFragment.newInstance(Integer.toString(MainTabIndex));
		ft.add(R.id.login_container, fragment,fragment.getClass().getSimpleName());
		ft.show(fragment);
		fragment.setUserVisibleHint(true);
		ft.commitAllowingStateLoss();
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("MainTabIndex", MainTabIndex);
		this.setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
}
