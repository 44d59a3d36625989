/*
 * Draws one calendar month as nested LinearLayouts. setMonth clears the view and rebuilds a title
 * row, a week-day header and day rows of seven equal-width cells. It reads today and the current
 * selection from the adapter it was built with. Taps on today or later days go back to that
 * adapter's onDayClick, which refreshes the list, so getView calls setMonth again with the new
 * selection.
 */
package com.bratabex.jihe.widget.calendarlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One month: a title, the week-day names and one TextView per day (7 per row).
 * A tap on a selectable day goes to SimpleMonthAdapter.onDayClick.
 */
public class SimpleMonthView extends LinearLayout {

    /**
     * Week-day headers start on Sunday, matching the offset that setMonth counts from
     * Calendar.SUNDAY.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_NORMAL = Color.BLACK;
    private static final int COLOR_PREVIOUS = 0xFFCCCCCC;
    private static final int COLOR_TODAY = 0xFFFE5F5C;
    private static final int COLOR_SELECTED_BG = 0xFFFE5F5C;
    private static final int COLOR_RANGE_BG = 0xFFFFDCDB;

    private final SimpleMonthAdapter adapter;
    /**
     * Height in pixels shared by the title, the week-day header and each day row.
     */
    private final int cellHeight;

    public SimpleMonthView(Context context, SimpleMonthAdapter adapter) {
        super(context);
        this.adapter = adapter;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 44 dp converted to pixels, e.g. 88 px at density 2.
        cellHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the rows for the given month (0-based).
     */
    public void setMonth(int year, int month) {
        // The adapter reuses a view for other months, so every row from the previous month is
        // dropped first.
        removeAllViews();

        // Month is 0-based, so month 0 shows as 1.
        TextView title = newCell(year + "年" + (month + 1) + "月");
        title.setTextSize(16);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        LinearLayout row = newRow();
        for (String name : WEEK) {
            TextView tv = newCell(name);
            tv.setTextColor(Color.GRAY);
            row.addView(tv, cellParams());
        }

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // Number of blank cells before day 1: 0 when the month starts on a Sunday, up to 6 when it
        // starts on a Saturday.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        SimpleMonthAdapter.CalendarDay today = adapter.getToday();
        SimpleMonthAdapter.CalendarDay first = adapter.getSelectedDays().getFirst();
        SimpleMonthAdapter.CalendarDay last = adapter.getSelectedDays().getLast();

        row = newRow();
        for (int i = 0; i < offset; i++) {
            row.addView(newCell(""), cellParams());
        }
        for (int d = 1; d <= days; d++) {
            // A new week row starts whenever a day lands in column 0. With offset 3, days 1 to 4
            // fill the first row and day 5 opens the second, since 3 + 5 - 1 = 7.
            if (d > 1 && (offset + d - 1) % 7 == 0) {
                row = newRow();
            }
            final SimpleMonthAdapter.CalendarDay day = new SimpleMonthAdapter.CalendarDay(year, month, d);
            TextView tv = newCell(String.valueOf(d));
            tv.setTag(day);
            int key = day.key();
            // Past days are greyed, disabled and get no click listener, so the adapter never
            // receives a tap on a day before today.
            if (key < today.key()) {
                tv.setTextColor(COLOR_PREVIOUS);
                tv.setEnabled(false);
            } else {
                // Endpoints are matched by key, which orders days because month and day each stay
                // below 100.
                if ((first != null && key == first.key()) || (last != null && key == last.key())) {
                    tv.setBackgroundColor(COLOR_SELECTED_BG);
                    tv.setTextColor(Color.WHITE);
                } else if (first != null && last != null && key > Math.min(first.key(), last.key())
                        && key < Math.max(first.key(), last.key())) {
                    // Days strictly between the two endpoints are shaded whichever endpoint is
                    // earlier, since the last day may come before the first.
                    tv.setBackgroundColor(COLOR_RANGE_BG);
                    tv.setTextColor(COLOR_NORMAL);
                } else {
                    tv.setTextColor(key == today.key() ? COLOR_TODAY : COLOR_NORMAL);
                }
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onDayClick(day);
                    }
                });
            }
            row.addView(tv, cellParams());
        }
        // fill the last week so the cells keep their width
        for (int i = (offset + days) % 7; i > 0 && i < 7; i++) {
            // Pads the final row up to seven cells. With offset 3 and 31 days, (3 + 31) % 7 = 6,
            // so one blank is added; a remainder of 0 adds none.
            row.addView(newCell(""), cellParams());
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        return row;
    }

    private TextView newCell(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setText(text);
        return tv;
    }

    private LayoutParams cellParams() {
        // Zero width with weight 1 gives the seven cells of a row equal shares of its width.
        return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    }
}
