package com.bratabex.jihe.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.MainActivity;

/** Helpers of the promotion tests: the app started through its splash, started screens, drags. */
abstract class PromCase extends AppCase {

	/** Waits for the next screen the activity starts and checks its class. */
	protected Intent next(final Activity from, Class<?> cls) {
		Intent next = awaitStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** A finger drag on the view from (x0, y0) to (x1, y1). */
	protected static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The view of today's page i (card or advert). */
	protected static View card(MainActivity main, int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	/** Opens the promotion tab and returns its view. */
	protected static View findTab(MainActivity main) {
		main.findViewById(R.id.ll_main_find).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("特惠发现").getView();
	}

	/** The shown view of the list's row i (after the pull header). */
	protected static View row(ListView list, int i) {
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}
}
