/*
 * Runs the hotel filter screen. filter builds it and waits for its three tabs, pick taps a city
 * and a group, and tapDay picks dates. Submit then either starts the result screen or, when the
 * filter was opened for a result, returns one. bean reads the submitted search back from its JSON
 * extra, and results waits for the list to hold the expected hotels plus two more positions. Cases
 * cover a match, the recommend fallback followed by a new search, and the destination tab
 * rebuilding its letter bar.
 */
package com.bratabex.jihe.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.HotelSearchActivity;
import com.bratabex.jihe.activity.HotelSearchResultActivity;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.bean.HotelSearchReqBean;
import com.bratabex.jihe.model.HotelModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J15 hotel filter and its results, with the recommend fallback. */
public class HotelSearchTest extends HotelCase {

	/**
	 * Milliseconds in one day; a single picked day must be sent with checkout one day later.
	 */
	private static final long DAY = 86400000L;

	/** Opens the filter screen and waits for its three tabs. */
	private HotelSearchActivity filter(Intent intent) {
		HotelSearchActivity f = Robolectric.buildActivity(HotelSearchActivity.class, intent).setup().get();
		// Each poll lays the screen out first, so the tab fragments have views before they are
		// counted.
		waitFor(() -> {
			layout(f);
			return f.getSupportFragmentManager().getFragments().size() == 3;
		});
		return f;
	}

	/** The view of the filter's tab (0 destination, 1 hotel group, 2 dates). */
	private static View tab(HotelSearchActivity f, int index) {
		// Tabs are found by their order in the fragment manager, so callers depend on that order
		// staying destination, group, dates.
		return f.getSupportFragmentManager().getFragments().get(index).getView();
	}

	private static void pick(HotelSearchActivity f, String city, String group) {
		tapText(f, (AbsListView) tab(f, 0).findViewById(R.id.listview), city);
		tapText(f, (AbsListView) tab(f, 1).findViewById(R.id.source), group);
	}

	private static HotelSearchReqBean bean(Intent search) {
		return new Gson().fromJson(search.getStringExtra("HotelSearchParams"), HotelSearchReqBean.class);
	}

	private HotelSearchResultActivity results(Intent intent, int rows) {
		HotelSearchResultActivity r = Robolectric.buildActivity(HotelSearchResultActivity.class, intent).setup().get();
		ListView list = (ListView) r.findViewById(R.id.listview_dd);
		// The count includes a header and a footer besides the hotels, so one hotel gives a count
		// of 3.
		waitFor(() -> list.getAdapter() != null && list.getCount() == rows + 2);
		return r;
	}

	private static String hotel(HotelSearchResultActivity r, int position) {
		// Position 0 is the header, so position 1 is the first hotel.
		return ((HotelModel) ((ListView) r.findViewById(R.id.listview_dd)).getItemAtPosition(position)).getHotelName();
	}

	@Test
	public void filterByCityGroupAndDatesShowsTheMatchingHotel() {
		MainActivity main = startApp().get();
		main.findViewById(R.id.ll_main_hotel).performClick();
		waitFor(() -> main.findViewById(R.id.ii_title_right) != null && main.findViewById(R.id.listview_dd) != null);
		main.findViewById(R.id.ii_title_right).performClick();
		Intent open = started(main);
		assertTrue(open.getBooleanExtra("isList", false));

		HotelSearchActivity f = filter(open);
		pick(f, "三亚", "洲际");
		long in = tapDay(f, tab(f, 2).findViewById(R.id.pickerView), 1);
		long out = tapDay(f, tab(f, 2).findViewById(R.id.pickerView), 3);
		f.findViewById(R.id.promseeach_submit).performClick();
		// Submitting finishes the filter and starts the result screen with the search as JSON.
		assertTrue(f.isFinishing());

		Intent search = started(f);
		HotelSearchReqBean bean = bean(search);
		// The tapped names arrive as ids, and the dates as the midnights tapDay returned, in
		// milliseconds.
		assertEquals("c_sanya", bean.getDestination());
		assertEquals("g1", bean.getHotelGroup());
		assertEquals(String.valueOf(in), bean.getCheckin());
		assertEquals(String.valueOf(out), bean.getCheckout());
		HotelSearchResultActivity r = results(search, 1);
		assertEquals("三亚海棠湾洲际度假酒店", hotel(r, 1));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noMatchShowsTheRecommendedHotelsAndANewFilterSearchesAgain() {
		Intent open = new Intent().putExtra("isList", true);
		HotelSearchActivity f = filter(open);
		// 丽江雪山营地 opens in 30 days: one night from tomorrow matches nothing.
		pick(f, "丽江", "全部");
		long in = tapDay(f, tab(f, 2).findViewById(R.id.pickerView), 1);
		f.findViewById(R.id.promseeach_submit).performClick();
		Intent search = started(f);
		// Only a check-in day was tapped, so checkout is in + DAY, one night.
		assertEquals(String.valueOf(in + DAY), bean(search).getCheckout());
		HotelSearchResultActivity r = results(search, 2);
		// Nothing matched, so the screen shows this message and lists two recommended hotels
		// instead.
		assertEquals("亲，没有找到匹配的结果，以下是猜您喜欢", ShadowToast.getTextOfLatestToast());
		assertEquals("三亚海棠湾洲际度假酒店", hotel(r, 1));
		assertEquals("杭州西湖希尔顿酒店", hotel(r, 2));

		// The result screen's search icon opens the filter for a result; 40 days out the camp is open.
		r.findViewById(R.id.ii_title_right).performClick();
		ShadowActivity.IntentForResult again = shadowOf(r).getNextStartedActivityForResult();
		// Opened from the results, the filter is started with request code 1 and answers with
		// result code 1 instead of starting a screen.
		assertEquals(1, again.requestCode);
		HotelSearchActivity f2 = filter(again.intent);
		pick(f2, "丽江", "全部");
		tapDay(f2, tab(f2, 2).findViewById(R.id.pickerView), 40);
		tapDay(f2, tab(f2, 2).findViewById(R.id.pickerView), 42);
		f2.findViewById(R.id.promseeach_submit).performClick();
		assertEquals(1, shadowOf(f2).getResultCode());
		// Clearing the toasts lets the check below see only what the second search shows.
		ShadowToast.reset();
		shadowOf(r).receiveResult(again.intent, 1, shadowOf(f2).getResultIntent());
		ListView list = (ListView) r.findViewById(R.id.listview_dd);
		// Count 3 is the header, the camp and the footer.
		waitFor(() -> list.getCount() == 3);
		assertEquals("丽江雪山营地", hotel(r, 1));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destinationLetterBarIsFilledAgainWhenItsViewIsRebuilt() {
		HotelSearchActivity f = filter(new Intent().putExtra("isList", true));
		FragmentManager fm = f.getSupportFragmentManager();
		Fragment dest = fm.getFragments().get(0);
		// As on the way back from the back stack: the same fragment gets a new view.
		fm.beginTransaction().detach(dest).commitNow();
		fm.beginTransaction().attach(dest).commitNow();
		waitFor(() -> ((ViewGroup) dest.getView().findViewById(R.id.layout)).getChildCount() == 27);
	}
}
