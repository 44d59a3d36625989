/*
 * Runs a four-tab hotel promotion filter: destination, hotel group, price range and check-in time.
 * initView builds the tab strip and the pager, then fetches the search parameters; only when
 * httpOk receives them does lastInit create the four fragments, each given the whole response as
 * JSON, and attach the pager adapter. Each fragment reports its choice through a listener callback
 * that writes into submitBean. Submitting sends submitBean as JSON, either by opening the result
 * screen or by returning it to the caller. Tab checks and page changes drive each other, so the
 * pager, the tab strip and the indicator bar stay in step.
 */
package com.bratabex.jihe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.fragment.CheckTimeFrgamrnt;
import com.bratabex.jihe.activity.fragment.DestinationFragment;
import com.bratabex.jihe.activity.fragment.HotelPriceFragment;
import com.bratabex.jihe.activity.fragment.HotelsSetFragment;
import com.bratabex.jihe.bean.PromSearchReqBean;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.request.SearchParameterRequest;
import com.bratabex.jihe.respone.SearchParameterRespone;
import com.bratabex.jihe.widget.CustomViewPager;
import com.bratabex.jihe.widget.IndicatorHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_search)
public class PromSearchActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		DestinationFragment.OnDestinationSelectedListener, HotelsSetFragment.OnHotelGroupSelectedListener,
		HotelPriceFragment.OnHotelPriceSelectedListener, CheckTimeFrgamrnt.OnTimeSelectedListener {
	/**
	 * Holds the tab titles; its length sets the number of fragments and the starting width of the
	 * indicator.
	 */
	public static String[] CHANELS = new String[] { "目的地", "酒店集团", "酒店价位",
			"入住时间" };

	private TitleManager manager;
	@BrataBexView(R.id.hsv)
	IndicatorHorizontalScrollView hsv;
	@BrataBexView(R.id.iv_scroll)
	ImageView iv_scroll;
	@BrataBexView(R.id.promseeach_submit)
	Button sb;
	@BrataBexView(R.id.viewpage)
	CustomViewPager vp;

	/**
	 * Chooses on submit between opening the result screen and returning a result to the caller.
	 */
	private boolean isFromList = false; // 从list页进入search页

	private RadioGroup rg;
	private RadioButton rb;
	private List<Fragment> fragmentS = new ArrayList<Fragment>();
	/**
	 * Built up field by field by the fragment callbacks, and serialized as a whole on submit, so
	 * any field no fragment set keeps its default.
	 */
	private PromSearchReqBean submitBean = new PromSearchReqBean(); // 封装目的地/集团/价位/入住时间
	private SearchParameterRespone searResp;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the loading dialog; the response then arrives in httpOk.
	 */
	private void httpGetData() {
		showDialog();
		SearchParameterRequest request = new SearchParameterRequest();
		HttpUtil.doPost(this, request.getParams(), new HttpHandler<>(this,
				httpHander, request));
	}

	@Override
	public void httpOk(BaseResponse response) {
		// The fragments are only created after this response, because each one needs the
		// parameters it carries.
		if(response != null && response instanceof SearchParameterRespone){
			searResp = (SearchParameterRespone) response;
			lastInit();
		}
		super.httpOk(response);
	}

	@Override
	public void initView() {
		isFromList = getIntent().getBooleanExtra("isList", false);
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.setLeftImage(R.drawable.x, TitleManager.FINISH_VIEW_ACTION);
		manager.changeTitle("优惠筛选");
		hsv.setTitleArray(CHANELS);
		rg = hsv.getRadioGroup();
		vp.setPagingEnabled(true);
		rg.setOnCheckedChangeListener(this);
		// The limit is above the page count, so all four fragments stay alive and keep their
		// selections while the user switches tabs.
		vp.setOffscreenPageLimit(5);
		// 设置第一个按钮是被选中的
		rb = (RadioButton) rg.getChildAt(0);
		rb.setChecked(true);
		// 选中条
		ViewGroup.LayoutParams params = iv_scroll.getLayoutParams();
		// Starting width is an equal share of the screen; onPageSelected later sets it to the real
		// width of the chosen tab.
		params.width = JiheApplication.ScreenWidth / CHANELS.length;
		iv_scroll.setLayoutParams(params);
		sb.setOnClickListener(this);
		httpGetData();
	}

	/**
	 * Must run only once, after searResp is set: a second call would add four more fragments to
	 * the list.
	 */
	private void lastInit() {
		for (int i = 0; i < CHANELS.length; i++) {
			fragmentS.add(getFragment(i));
		}
		vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 选中页面时同步选中条目，并调整选中条宽度
			@Override
			public void onPageSelected(int position) {
				rb = (RadioButton) rg.getChildAt(position);
				rb.setChecked(true);
				ViewGroup.LayoutParams params = iv_scroll.getLayoutParams();
				// Sizes the indicator to the width of the selected tab.
				params.width = rg.getChildAt(position).getWidth();
				iv_scroll.setLayoutParams(params);
			}

			// 覆写该方法实现条目和CustomViewPager的联动
			// 当前选中的页面被滑动时调用，position就是当前页面，positionOffset是当前页面偏移的百分比，positionOffsetPixels是当前页面偏移的像素位置
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// 条目随着页面滚动hsv
				int scrollTo = rb.getWidth()
						* (position + (int) positionOffset);
				// Scrolls the strip so the current tab sits near the centre. The (int) cast drops
				// positionOffset, so only position counts: with tab width 200, position 2 and
				// pager width 1080, this gives 400 - 440 = -40.
				int curX = (vp.getWidth() - rb.getWidth()) / 2;
				int curToX = scrollTo - curX;
				// rb is the button last checked in onPageSelected, or the first tab at start, so
				// its width stands in for every tab.
				hsv.scrollTo(curToX, 0);
				imScroll(position, positionOffset);
			}

			// 当页面状态改变时调用(当页面的状态改变时会有3中值出现，0表示什么都没做，1表示正在被滑动,2表示滑动完毕)
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			// Keeps the x where the last animation ended, so each animation starts where the
			// previous one left off.
			private float fromX;

			/**
			 * 选中条跟随页面滑动的动画
			 * 
			 * @param position
			 *            当前选中的页面
			 * @param positionOffset
			 *            当前页面偏移的百分比
			 */
			private void imScroll(int position, float positionOffset) {
				// 得到当前所在按钮对象
				RadioButton bt = (RadioButton) rg.getChildAt(position);
				// 得到当前的位置坐标
				int[] location = new int[2];
				// 得到按钮在屏幕中的坐标
				bt.getLocationInWindow(location);

				// 得到条目的宽度
				int w = bt.getWidth();
				// 计算文字描述条的X坐标
				float toXDelta = w * positionOffset + location[0];
				// Moves the indicator from its last x to the tab's window x plus the page offset.
				// For example, a tab 270 wide at x 270 with offset 0.5 gives 405.
				TranslateAnimation anim = new TranslateAnimation(fromX, toXDelta,
						0, 0);
				anim.setDuration(50);
				// Fill-after keeps the indicator at its end position, since the animation does not
				// move the view's layout.
				anim.setFillAfter(true);
				// 记录上次动画结束后的距离
				fromX = toXDelta;
				// 跟着动
				iv_scroll.startAnimation(anim);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the index of the checked button and shows that page; the page listener then moves
		// the strip and the indicator.
		for (int i = 0; i < rg.getChildCount(); i++) {
			View rb = group.getChildAt(i);
			if (rb.getId() == checkedId) {
				vp.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promseeach_submit:
			// Both branches send the same JSON under "PromSearchParams" and close this screen.
			if (isFromList) {
				Intent intent = new Intent();
				intent.putExtra("PromSearchParams", new Gson().toJson(submitBean));
				intent.setClass(this, PromSearchResultActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				// Returns the filter to the caller with RESULT_FIRST_USER.
				Intent intent = new Intent();
				intent.putExtra("PromSearchParams", new Gson().toJson(submitBean));
				setResult(Activity.RESULT_FIRST_USER, intent);
				this.finish();
			}
		}
	}

	/**
	 * fragment缓存,直接在初始化时new.
	 * 
	 * @param position
	 *            页面位置
	 * @return 对应的fragment
	 */
	private Fragment getFragment(int position) {
		// Each fragment gets the same serialized response and uses its own part of it; positions
		// outside 0 to 3 give null.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = DestinationFragment.newInstance(new Gson().toJson(searResp));// 返回具体fragment
			break;
		case 1:
			fragment = HotelsSetFragment.newInstance(new Gson().toJson(searResp));
			break;
		case 2:
			fragment = HotelPriceFragment.newInstance(new Gson().toJson(searResp));
			break;
		case 3:
			fragment = CheckTimeFrgamrnt.newInstance(new Gson().toJson(searResp));
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public void onDestinationSelected(String destination) {
		if (destination != null) {
			Log.d("Destination", destination);
		}
		submitBean.setDestination(destination);
	}

	@Override
	public void OnHotelGroupSelected(String hotelGroup) {
		Log.d("HotelGroup", hotelGroup);
		submitBean.setHotelGroup(hotelGroup);
	}

	@Override
	public void OnHotelPriceSelected(String priceKey) { // 酒店价位
		if (priceKey != null) {
			Log.d("priceKey", priceKey);
		} else {
			Log.d("priceKey", "null");
		}
		submitBean.setPrice(priceKey);
	}

	@Override
	public void OnTimeSelected(String timestamp) {
		Log.d("checkin-out", timestamp);
		// If only check-in is chosen, check-out is one day later in milliseconds: "1000" becomes
		// "86401000". The timestamp must be a numeric string, or parseLong throws.
		submitBean.setCheckin(timestamp);
		// 离店时间默认为入住时间后一天（毫秒）
		submitBean.setCheckout(String.valueOf(Long.parseLong(timestamp) + DateUtils.DAY_IN_MILLIS));
	}

	@Override
	public void OnTimeSelected(String checkin, String checkout) {
		Log.d("checkin-out", checkin + "-->" + checkout);
		submitBean.setCheckin(checkin);
		submitBean.setCheckout(checkout);
	}

	/**
	 * Serves the fragments built in lastInit, in tab order.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentS.get(position);
		}

		@Override
		public int getCount() {
			return fragmentS.size();
		}
	}
}
