package com.bratabex.jihe.widget.calendarlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * One row per month, from the current month to December of controller.getMaxYear().
 * Selection: the first tap sets the first day; a tap on another day, earlier or later, sets the
 * last day; any other tap starts again from that day. Days before today cannot be picked.
 */
public class SimpleMonthAdapter extends BaseAdapter {

    private final Context context;
    private final DatePickerController controller;
    private final CalendarDay today;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<CalendarDay>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
        Calendar calendar = Calendar.getInstance();
        today = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public int getCount() {
        int count = (controller.getMaxYear() - today.year) * 12 + (12 - today.month);
        return count > 0 ? count : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleMonthView monthView;
        if (convertView instanceof SimpleMonthView) {
            monthView = (SimpleMonthView) convertView;
        } else {
            monthView = new SimpleMonthView(context, this);
        }
        int month = today.month + position;
        monthView.setMonth(today.year + month / 12, month % 12);
        return monthView;
    }

    /**
     * Called when a day is tapped in a month row.
     */
    public void onDayClick(CalendarDay day) {
        if (day.key() < today.key()) {
            return;
        }
        CalendarDay first = selectedDays.getFirst();
        if (first != null && selectedDays.getLast() == null && day.key() != first.key()) {
            selectedDays.setLast(day);
            controller.onDateRangeSelected(selectedDays);
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
            controller.onDayOfMonthSelected(day.year, day.month, day.day);
        }
        notifyDataSetChanged();
    }

    SelectedDays<CalendarDay> getSelectedDays() {
        return selectedDays;
    }

    CalendarDay getToday() {
        return today;
    }

    /**
     * A day; month is 0-based as in Calendar.
     */
    public static class CalendarDay {
        public int year;
        public int month;
        public int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Midnight of this day, local time.
         */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        /** yyyyMMdd-style number, for ordering. */
        int key() {
            return year * 10000 + month * 100 + day;
        }
    }

    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
