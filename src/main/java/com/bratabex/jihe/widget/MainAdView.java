/*
 * Paging view that turns a list of items into fragments in a ViewPager, with one row of dot
 * indicators showing the current page. initAdapter rebuilds the fragments, dots and adapter and
 * adds a page listener that moves the lit dot. When the user drags on past the last page, the
 * listener sends message 1 once to the Handler given to the constructor.
 */
package com.bratabex.jihe.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.adapter.MainViewPagerAdapter;
import com.bratabex.jihe.activity.fragment.MainChildFragment;
import com.bratabex.jihe.bean.RecommendBean;

import java.util.ArrayList;

public class MainAdView extends RelativeLayout {

	private CustomViewPager viewPager;

	private Context context;

	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	private LinearLayout pointGroup;

	/**
	 * Index of the lit dot, so the next page change can switch it off.
	 */
	private int lastPointIndex = 0; // 记录上一次点的位置

	/**
	 * True only while a drag started on the last page; a message is sent only while it is true.
	 */
	private boolean canJump = false;
	private int curPosition;

	FragmentManager manager;
	BaseActivity activity;
	Handler  viewPagerHander;

	public MainAdView(Context context,FragmentManager manager) {
		super(context);
		this.context = context;
		this.manager = manager;
		// The context must be a BaseActivity, or this cast throws.
		activity = (BaseActivity)context;
		init();
	}

	/**
	 * The only constructor that sets viewPagerHander, which receives message 1 when the user drags
	 * past the last page.
	 */
	public MainAdView(Context context,FragmentManager manager,Handler handler) {
		super(context);
		this.context = context;
		this.manager = manager;
		activity = (BaseActivity)context;
		this.viewPagerHander = handler;
		init();
	}

	/**
	 * The two inflation constructors set no FragmentManager, which the adapter built in
	 * initAdapter takes.
	 */
	public MainAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MainAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.view_main_layout, this);

		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		// Keeps up to five pages on each side of the current one alive in the pager.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setPagingEnabled(true);
		pointGroup = (LinearLayout) findViewById(R.id.point_group);

	}

	public void initAdapter(ArrayList<Object> mainData) {
		// Calling initAdapter again starts from an empty list and an empty dot row, so old pages
		// and dots do not pile up.
		if (fragmentList != null && fragmentList.size() > 0) {
			fragmentList.clear();
		}

		if (pointGroup != null) {
			pointGroup.removeAllViews();
		}
		// setAdapter goes back to page 0 without onPageSelected.
		lastPointIndex = 0;
		curPosition = 0;

		for (int i = 0; i < mainData.size(); i++) {
			Fragment fragment = getFragment(mainData.get(i));
			fragmentList.add(fragment);
			ImageView point = new ImageView(context);
			point.setBackgroundResource(R.drawable.point_bg);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			param.leftMargin = 15;
			param.rightMargin = 15;
			point.setLayoutParams(param);
			// Only the first dot starts lit, to match page 0.
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			pointGroup.addView(point);
		}
		MainViewPagerAdapter adapter = new MainViewPagerAdapter(manager, fragmentList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				curPosition = position;
				// The modulo keeps the dot index within the list. Example: 3 items, position 4
				// gives dot 1.
				position = position % fragmentList.size();
				pointGroup.getChildAt(position).setEnabled(true);
				pointGroup.getChildAt(lastPointIndex).setEnabled(false);
				lastPointIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				// On the last page a forward drag has nowhere to go, so the offset stays 0.
				// Example: 3 items, a drag from position 2 reports position 2 with offset 0, so
				// message 1 is sent once and canJump is cleared.
				if (position == fragmentList.size()-1  && positionOffset==0 && positionOffsetPixels==0 && canJump) {
					Log.e("last pager",Integer.toString(position)+"--"+Float.toString(positionOffset)+"--"+Integer.toString(positionOffsetPixels));
					viewPagerHander.sendEmptyMessage(1);
					canJump = false;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Any state other than a drag that begins on the last page clears the flag, so
				// settling or idle never triggers the message.
				if (state==ViewPager.SCROLL_STATE_DRAGGING && curPosition == fragmentList.size()-1) {
					canJump = true;
				}else {
					canJump = false;
				}
			}
		});

	}

	private Fragment getFragment(Object item) {
		Fragment f;
		if (item instanceof RecommendBean) {
			// RecommendBean items become HOTEL_STRING and anything else AD_STRING. The item is passed to
			// the fragment as Gson JSON.
			f = MainChildFragment.newInstance(MainChildFragment.HOTEL_STRING, new Gson().toJson(item));
		} else {
			f = MainChildFragment.newInstance(MainChildFragment.AD_STRING, new Gson().toJson(item));
		}
		return f;
	}

}
