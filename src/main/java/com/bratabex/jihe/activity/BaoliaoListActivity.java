/*
 * Shows the deal-report lists in a swipeable pager whose pages stay in step with a radio-button
 * tab bar, and offers a popup to start a picture or link report. The pager and tabs sync both
 * ways: a page swipe checks the matching radio button, and checking a button moves the pager. Both
 * report screens are launched with request code 14 and return result 14 on success, after which
 * onActivityResult switches to the second tab and reloads BaoliaoMyFrgment.
 */
package com.bratabex.jihe.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.fragment.BaoliaoAllFrgment;
import com.bratabex.jihe.activity.fragment.BaoliaoMyFrgment;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.tool.MMAlert;
import com.bratabex.jihe.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_baoliao_list)
public class BaoliaoListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	@BrataBexView(R.id.viewpage)
	CustomViewPager vp;

	private RadioGroup rg;
	private RadioButton rb;
	private Button btn_baoliao;//爆料按钮
	private String TAG = "BaoliaoListActivity";
	/**
	 * Pages use the same indexes as the radio buttons; init fills this list once, and
	 * onActivityResult relies on index 1 being a BaoliaoMyFrgment.
	 */
	private List<Fragment> fragmentS = new ArrayList<Fragment>();
	private TitleManager manager;
	class MyPagerAdapter extends FragmentPagerAdapter {//fragment适配器

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int pos) {//根据数值来加载fragment
			return fragmentS.get(pos);
		}
		@Override
		public int getCount() {//数量
			return fragmentS.size();
		}
	}
	/**
	 * Index of the last checked tab, set in onCheckedChanged.
	 */
	int checkedBT = 0;

	@Override
	public void initView() {
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.showBaoliaoTitle();
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);

		vp.setPagingEnabled(true);
		// A limit of 5 keeps up to five pages on each side alive, so with two tabs neither
		// fragment is torn down on a swipe.
		vp.setOffscreenPageLimit(5);//加载几屏

		//toogle
		rg = (RadioGroup) findViewById(R.id.rg_baoliao);
		rg.setOnCheckedChangeListener(this);
		rb = ((RadioButton) rg.getChildAt(0));
		btn_baoliao = (Button) findViewById(R.id.baoliao_provide);
		btn_baoliao.setOnClickListener(this);
		init();
	}
	private void init(){
		// There is one fragment per radio button, so the tab count decides the page count;
		// getFragment builds pages only for positions 0 and 1.
		for (int i = 0; i < rg.getChildCount(); i++) {
			fragmentS.add(getFragment(i));
		}
		vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}
			@Override
			public void onPageSelected(int i) {
				// Checking the button fires onCheckedChanged, which calls setCurrentItem for the
				// page already shown.
				rb = ((RadioButton) rg.getChildAt(i));
				rb.setChecked(true);
			}
			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the child index whose id matches checkedId; for example, checking the second
		// button gives i = 1 and shows the second page.
		for (int i = 0; i < rg.getChildCount(); i++) {
			View curr = group.getChildAt(i);
			if (curr.getId() == checkedId) {
				checkedBT = i;
				vp.setCurrentItem(i);
				break;
			}
		}
	}

	private Fragment getFragment(int pos) {
		Fragment frag = null;
		switch (pos) {
			case 0:
				// Both fragments receive the same "data" extra from the launching intent.
				frag = BaoliaoAllFrgment.newInstance(getIntent().getStringExtra("data"));
				break;
			case 1:
				frag = BaoliaoMyFrgment.newInstance(getIntent().getStringExtra("data"));
				break;
		}
		return frag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.baoliao_provide://爆料
				showGallery();
				break;
		}
	}
	private void showGallery() {/** 弹出点击爆料界面 */
		View baoliao_view = LayoutInflater.from(this).inflate(
				R.layout.view_baoliao_gallery, null);
		baoliao_view.findViewById(R.id.btn_baoliao_pic).setOnClickListener(galleryOnClick);
		baoliao_view.findViewById(R.id.btn_cancel).setOnClickListener(galleryOnClick);
		baoliao_view.findViewById(R.id.btn_baoliao_link).setOnClickListener(galleryOnClick);
		MMAlert.showAlert(this, null, baoliao_view);
	}
	private View.OnClickListener galleryOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_baoliao_pic://图片爆料
					Intent intentPic = new Intent();
					intentPic.setClass(BaoliaoListActivity.this, BaoliaoPicActivity.class);
					startActivityForResult(intentPic, 14);
					break;
				case R.id.btn_baoliao_link://链接爆料
					Intent intentLink = new Intent();
					intentLink.setClass(BaoliaoListActivity.this, BaoliaoLinkActivity.class);
					startActivityForResult(intentLink, 14);
					break;
			}
			// The popup closes after any button, including cancel.
			MMAlert.hideAlert();
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 14 is set by BaoliaoLinkActivity and BaoliaoPicActivity after a successful
		// submit; requestCode is not checked.
		if (resultCode == 14) {
			int id = rg.getCheckedRadioButtonId();
			if (id == R.id.btn_baoliao_all) {
				rb = ((RadioButton) rg.getChildAt(1));
				// When the all tab is checked, clicking the second button switches tabs through
				// onCheckedChanged before the list reloads.
				rb.performClick();
				BaoliaoMyFrgment fragment = (BaoliaoMyFrgment) fragmentS.get(1);
				fragment.init();
			} else {
				BaoliaoMyFrgment fragment = (BaoliaoMyFrgment) fragmentS.get(1);
				fragment.init();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
