package com.bratabex.jihe.hotel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.R;
import com.bratabex.jihe.widget.calendarlistview.SimpleMonthAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/** Helpers of the hotel tests: a layout pass, list rows, calendar days and started screens. */
abstract class HotelCase extends AppCase {

	/** Lays the screen out on a tall window, so list rows exist as views. */
	protected static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(12000, MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 12000);
	}

	/** The view of the list row at position (headers count), after a layout pass. */
	protected static View row(Activity a, ListView list, int position) {
		layout(a);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the list row at position, as a user would. */
	protected static void tapRow(Activity a, ListView list, int position) {
		list.performItemClick(row(a, list, position), position, list.getItemIdAtPosition(position));
	}

	/** Taps the row of the list or grid that shows the text. */
	protected static void tapText(Activity a, AbsListView list, String text) {
		layout(a);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			TextView name = (TextView) child.findViewById(R.id.tv_name);
			if (name != null && text.equals(name.getText().toString())) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		fail("no row shows " + text);
	}

	/** Taps the day that is days after today in the calendar (DayPickerView); returns its midnight. */
	protected static long tapDay(Activity a, View picker, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		layout(a);
		ArrayList<View> cells = new ArrayList<>();
		picker.findViewsWithText(cells, String.valueOf(c.get(Calendar.DAY_OF_MONTH)), View.FIND_VIEWS_WITH_TEXT);
		for (View v : cells) {
			SimpleMonthAdapter.CalendarDay d = (SimpleMonthAdapter.CalendarDay) v.getTag();
			if (d != null && d.year == c.get(Calendar.YEAR) && d.month == c.get(Calendar.MONTH)
					&& d.day == c.get(Calendar.DAY_OF_MONTH)) {
				v.performClick();
				return d.getDate().getTime();
			}
		}
		throw new AssertionError("day not shown");
	}

	/** The next screen the activity started; fails if there is none. */
	protected static Intent started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("no screen was started", i);
		return i;
	}
}
