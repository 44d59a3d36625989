/*
 * Runs the app's four bottom tabs: each tab layout is tagged with its index, and a click selects
 * it and shows that tab's fragment, which is found by its title tag or created once and then
 * hidden and shown. The user tab needs a login; without one LoginActivity is started, and its
 * result either opens the user tab or clicks the tab the user came from. Back goes to the first
 * tab, and on the first tab two presses within two seconds exit. onResume also switches tabs when
 * JiheApplication.returnFrom asks for it.
 */
package com.bratabex.jihe.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.OnClick;
import com.app_sdk.ioc.BrataBexView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.fragment.FindFragment;
import com.bratabex.jihe.activity.fragment.HotelTopicFragment;
import com.bratabex.jihe.activity.fragment.PersonalCenterFragment;
import com.bratabex.jihe.activity.fragment.TodayFragment;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.tool.JiheUtil;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.act_main)
public class MainActivity extends BaseActivity {
	/**
	 * These are also the fragment tags: onItemSelected looks fragments up by TITLES[tabId], so the
	 * order must match the tab tags 0 to 3.
	 */
	private static String[] TITLES = { "今日推荐", "特惠发现", "酒店", "用户中心" };
	/**
	 * 标记当前tab
	 */

	private int tabIndex = 0;

	private Fragment currentFragment, lastFragment;

	@BrataBexView(R.id.ll_today)
	private LinearLayout ll_today;

	@BrataBexView(R.id.ll_main_find)
	private LinearLayout ll_main_find;

	@BrataBexView(R.id.ll_main_hotel)
	private LinearLayout ll_main_hotel;

	@BrataBexView(R.id.ll_user)
	private LinearLayout ll_user;

	/**
	 * Passed to TodayFragment; a message with what 1 clicks the find tab, switching tabs as a user
	 * tap would.
	 */
	public Handler viewPagerHander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ll_main_find.performClick();
				break;
			}
		};
	};

	@Override
	public void initView() {
		ll_today.setTag(0);
		ll_main_find.setTag(1);
		ll_main_hotel.setTag(2);
		ll_user.setTag(3);
		ll_today.setSelected(true);
		onItemSelected(0);
	}

	@OnClick({ R.id.ll_today, R.id.ll_main_find, R.id.ll_main_hotel,
			R.id.ll_user })
	public void clickBtnInvoked(View view) {
		setSelectedToFalse();
		view.setSelected(true);
		// The tag set in initView is the tab index, e.g. the hotel tab's 2 ends in
		// HotelTopicFragment.
		onItemSelected(Integer.valueOf(view.getTag().toString()));
	}

	private void setSelectedToFalse() {
		ll_today.setSelected(false);
		ll_main_find.setSelected(false);
		ll_main_hotel.setSelected(false);
		ll_user.setSelected(false);
	}

	/** tab点击事件——根据菜单选项替换fragment */
	private void onItemSelected(int tabId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// 判断是否登陆
		if (tabId == 3 && !JiheApplication.isLogin) {
			if(lastFragment!=null){
				ft.hide(lastFragment);
			}
			Intent intent = new Intent();
			intent.putExtra("MainTabIndex", tabIndex);
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, JiheUtil.REQUSESTCODE_LOGIN);
		} else {
			tabIndex = tabId;
			currentFragment = fragmentManager.findFragmentByTag(TITLES[tabId]);
			if (currentFragment == null) {
				currentFragment = getFragment(tabId);
				ft.add(R.id.container, currentFragment, TITLES[tabId]);
			}
			if (lastFragment != null) {
				ft.hide(lastFragment);
			}
			// When the same tab is picked again, current and last are the same fragment; show runs
			// after hide, so it stays visible.
			if (currentFragment.isDetached()) {
				ft.attach(currentFragment);
			}
			ft.show(currentFragment);
			currentFragment.setUserVisibleHint(true);
			lastFragment = currentFragment;
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * 取得fragment
	 */
	private Fragment getFragment(int id) {
		Fragment fragment = null;
		switch (id) {
		case 0:
			fragment = TodayFragment.newInstance(getIntent()
					.getStringExtra("data"), viewPagerHander);
			break;
		case 1:
			fragment = FindFragment
					.newInstance(getIntent().getStringExtra("data"));
			break;
		case 2:
			fragment = HotelTopicFragment.newInstance(getIntent()
					.getStringExtra("data"));
			break;
		case 3:
			fragment = PersonalCenterFragment.newInstance(getIntent()
					.getStringExtra("data"));
			break;
		}
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the user is logged in on return, the user tab opens; otherwise the returned index is
		// clicked, with tab 0 when no data came back.
		if (requestCode == JiheUtil.REQUSESTCODE_LOGIN) {
			if (JiheApplication.isLogin) {
				onItemSelected(3);
			} else {
				int tabId = 0;
				if (data != null) {
					tabId = data.getIntExtra("MainTabIndex", 0);
				}
				switch (tabId) {
				case 0:
					ll_today.performClick();
					break;
				case 1:
					ll_main_find.performClick();
					break;
				case 2:
					ll_main_hotel.performClick();
					break;
				case 3:
					ll_user.performClick();
					break;
				}
			}
		} else if (resultCode == 1){
			// Any other result with code 1 is passed to the visible tab's fragment.
			currentFragment.onActivityResult(1, 1,data);
		}
	}

	@Override
	public void onBackPressed() {
		if (tabIndex != 0) {
			ll_today.performClick();
		} else {
			exitBy2Click(); // 调用双击退出函数
		}
	}

	/**
	 * 双击返回键退出程序
	 */
	private static Boolean isExit = false;

	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			showToast("再按一次退出程序");
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后取消退出状态
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another screen sets returnFrom before this one resumes; resetting it to -1 makes the
		// jump happen once.
		switch (JiheApplication.returnFrom) {
		case JiheUtil.RETURN_FROM_LOGOUT:
			JiheApplication.returnFrom = -1;		
			ll_today.performClick();
			break;
		case JiheUtil.RETURN_FROM_US:
			JiheApplication.returnFrom = -1;		
			ll_user.performClick();
			break;
		}
		JiheUtil.UmengUpdate(this);
	}
}
