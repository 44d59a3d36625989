/*
 * Drives the promotion filter screen from start to end. A title button opens the filter. Each of
 * its four pages is brought forward in turn and a choice is tapped. Submit then passes the choices
 * on to the results screen as JSON in the "PromSearchParams" extra. The first test decodes that
 * JSON with Gson and checks the codes, the result rows and a like. The second starts the filter
 * again from the results screen for a result and hands the filter's reply back by hand. The
 * private helpers find fragment pages, list rows and calendar cells by walking the view tree with
 * a predicate.
 */
package com.bratabex.jihe.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.PromSearchActivity;
import com.bratabex.jihe.activity.PromSearchResultActivity;
import com.bratabex.jihe.activity.fragment.CheckTimeFrgamrnt;
import com.bratabex.jihe.activity.fragment.DestinationFragment;
import com.bratabex.jihe.activity.fragment.HotelPriceFragment;
import com.bratabex.jihe.activity.fragment.HotelsSetFragment;
import com.bratabex.jihe.bean.PromSearchReqBean;
import com.bratabex.jihe.widget.IndicatorHorizontalScrollView;
import com.bratabex.jihe.widget.calendarlistview.SimpleMonthAdapter.CalendarDay;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.Predicate;

/** J06: the promotion filter's four tabs, its results, the recommend fallback; J07 like in the results. */
public class PromSearchTest extends PromCase {

	@Test
	public void filterFromTheListSendsAllFourChoicesAndShowsTheMatches() {
		MainActivity main = startApp().get();
		login("13800000001");
		findTab(main).findViewById(R.id.ii_title_right).performClick();
		Intent filter = next(main, PromSearchActivity.class);
		// The "isList" extra is true when the filter is opened from the list tab's title button.
		assertTrue(filter.getBooleanExtra("isList", false));
		final PromSearchActivity search = open(filter);
		pick(page(search, 0, DestinationFragment.class).findViewById(R.id.listview), "三亚");
		pick(page(search, 1, HotelsSetFragment.class), "万豪");
		pick(page(search, 2, HotelPriceFragment.class), "1000元以下");
		// The date page is kept as a ViewGroup because tapDay casts it to a ListView and searches
		// its month rows for day cells.
		ViewGroup days = (ViewGroup) page(search, 3, CheckTimeFrgamrnt.class);
		// Days 65 and 67 from today make a two-night stay. Both lie a few months ahead, so tapDay
		// must scroll the month list before their cells exist.
		Calendar in = day(65), out = day(67);
		tapDay(days, in);
		tapDay(days, out);
		// Submitting from the list-opened filter starts the results screen and finishes the
		// filter.
		search.findViewById(R.id.promseeach_submit).performClick();

		Intent found = next(search, PromSearchResultActivity.class);
		assertTrue(search.isFinishing());
		// The choices arrive as codes rather than as the tapped texts, so each bean field is
		// compared with its code.
		PromSearchReqBean bean = new Gson().fromJson(found.getStringExtra("PromSearchParams"), PromSearchReqBean.class);
		assertEquals("c_sanya", bean.getDestination());
		assertEquals("g2", bean.getHotelGroup());
		assertEquals("1", bean.getPrice());
		// Check-in and check-out are local-midnight epoch milliseconds as strings, the same values
		// day() builds, so each tapped cell must carry exactly that instant.
		assertEquals(String.valueOf(in.getTimeInMillis()), bean.getCheckin());
		assertEquals(String.valueOf(out.getTimeInMillis()), bean.getCheckout());

		PromSearchResultActivity result = open(found);
		assertEquals("优惠搜索", text(result.getWindow().getDecorView(), R.id.tv_title_content));
		final ListView list = (ListView) result.findViewById(R.id.listview_dd);
		waitFor(() -> rows(list) >= 0 && list.getChildCount() > 1);
		assertEquals(1, rows(list));
		View row = row(list, 0);
		assertEquals("亚龙湾万豪 园景房1晚", text(row, R.id.promfindItem_txt_title));
		assertEquals("980起/1晚", text(row, R.id.promfindItem_txt_price));
		// The results' like icon flips before the stand-in answers.
		View like = row.findViewById(R.id.promfindItem_likecount_pic);
		like.performClick();
		assertTrue(like.isSelected());
		// The like is confirmed from the server side: p02's action info is posted for until its
		// reply holds status 1.
		waitFor(() -> post("leapp/promotion.user.action.info", "{\"id\":\"p02\"}").contains("\"status\":\"1\""));
	}

	@Test
	public void aNewSearchWithoutMatchesShowsTheRecommendationsAndSaysSo() {
		MainActivity main = startApp().get();
		findTab(main).findViewById(R.id.ii_title_right).performClick();
		PromSearchActivity search = open(next(main, PromSearchActivity.class));
		pick(page(search, 0, DestinationFragment.class).findViewById(R.id.listview), "杭州");
		search.findViewById(R.id.promseeach_submit).performClick();
		PromSearchResultActivity result = open(next(search, PromSearchResultActivity.class));
		final ListView list = (ListView) result.findViewById(R.id.listview_dd);
		waitFor(() -> rows(list) >= 0 && list.getChildCount() > 1);
		assertEquals(3, rows(list));
		assertEquals("西湖希尔顿 湖景房2晚", text(row(list, 0), R.id.promfindItem_txt_title));
		// A search that has matches shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());

		// Search again from the results' title: the filter returns its choice, here a city without promotions.
		result.findViewById(R.id.ii_title_right).performClick();
		ShadowActivity.IntentForResult again = shadowOf(result).getNextStartedActivityForResult();
		// Request code 1 is the one under which the results screen takes the new choices.
		assertEquals(1, again.requestCode);
		search = open(again.intent);
		View dest = page(search, 0, DestinationFragment.class);
		// Moves the city list to the letter's section, so that pick, which only searches rows
		// present as child views, can reach the city.
		touchIndex(dest.findViewById(R.id.layout), 3); // "C"
		pick(dest.findViewById(R.id.listview), "成都");
		search.findViewById(R.id.promseeach_submit).performClick();
		assertTrue(search.isFinishing());
		// Started for a result, the filter returns RESULT_FIRST_USER instead of starting a new
		// results screen.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(search).getResultCode());
		// The result is handed to the results screen by hand, with the filter's own result intent.
		shadowOf(result).receiveResult(again.intent, Activity.RESULT_FIRST_USER, shadowOf(search).getResultIntent());
		// A search with no matches toasts this message and fills the list with recommendations
		// instead.
		waitFor(() -> "亲，没有找到匹配的结果，以下是猜您喜欢".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "海棠湾洲际 海景房2晚含双早".equals(text(row(list, 0), R.id.promfindItem_txt_title)));
		assertEquals(3, rows(list));
		assertEquals("没有更多了", text(list, R.id.drop_down_list_footer_button));
	}

	/** Shows the filter tab (by its tab button) and returns the view of its page. */
	private View page(final PromSearchActivity search, int tab, final Class<? extends Fragment> cls) {
		// A one-element array lets the lambda store the view it finds, because captured locals
		// must be effectively final.
		final View[] page = new View[1];
		waitFor(() -> {
			// The fragment may not be attached or inflated yet, so this is retried until a
			// fragment of cls has a view. If several match, the last one wins.
			for (Fragment f : search.getSupportFragmentManager().getFragments())
				if (cls.isInstance(f))
					page[0] = f.getView();
			return page[0] != null;
		});
		((IndicatorHorizontalScrollView) search.findViewById(R.id.hsv)).getRadioGroup().getChildAt(tab).performClick();
		// A width above zero means the page has been laid out, so its children can be searched and
		// tapped.
		waitFor(() -> page[0].getWidth() > 0);
		return page[0];
	}

	/** Taps the shown row or cell named name. */
	private void pick(View list, final String name) {
		final AbsListView l = (AbsListView) list;
		final View[] row = new View[1];
		// Finds the first TextView, depth first, whose text equals name anywhere under the list,
		// headers and footers included.
		waitFor(() -> (row[0] = find(l, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString()))) != null);
		View child = row[0];
		// Climbs from the matching text up to the list's direct child, because performItemClick
		// needs the row view itself.
		while (child.getParent() != l)
			child = (View) child.getParent();
		int i = l.indexOfChild(child);
		// The adapter position is the first visible position plus the child index. For example,
		// first visible 4 and child 2 give position 6.
		l.performItemClick(child, l.getFirstVisiblePosition() + i, 0);
	}

	private void tapDay(ViewGroup days, final Calendar c) {
		Calendar now = Calendar.getInstance();
		((ListView) days).setSelection((c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH));
		final View[] cell = new View[1];
		// A cell matches only when its CalendarDay tag's date equals c to the millisecond, which
		// relies on day() giving exact midnights.
		waitFor(() -> (cell[0] = find(days, v -> v.getTag() instanceof CalendarDay
				&& ((CalendarDay) v.getTag()).getDate().getTime() == c.getTimeInMillis())) != null);
		cell[0].performClick();
	}

	/** Local midnight n days from today. */
	private static Calendar day(int n) {
		Calendar c = Calendar.getInstance();
		// Keeps today's date but sets the time to 00:00:00.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// set with six fields leaves milliseconds untouched, so they are cleared separately.
		c.set(Calendar.MILLISECOND, 0);
		// add rolls over months and years, so January 30 plus 3 days gives February 2.
		c.add(Calendar.DAY_OF_MONTH, n);
		return c;
	}

	/** A finger on the destination list's letter bar at the letter of index i. */
	private static void touchIndex(View bar, int i) {
		// Splits the bar into 27 equal bands and aims at the middle of band i. With a height of
		// 540, i = 3 gives 3.5 * 540 / 27 = 70.
		float y = (i + 0.5f) * bar.getHeight() / 27;
		long t = SystemClock.uptimeMillis();
		// A down event and an up event 50 ms later, at the same point 5 px from the left edge.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
	}

	/**
	 * Pre-order depth-first search that tests the root before its children. It returns the first
	 * match, or null when nothing matches.
	 */
	private static View find(View v, Predicate<View> m) {
		if (m.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), m);
				if (f != null)
					return f;
			}
		return null;
	}
}
