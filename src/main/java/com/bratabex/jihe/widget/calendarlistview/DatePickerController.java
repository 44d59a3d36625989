package com.bratabex.jihe.widget.calendarlistview;

/**
 * Callbacks of DayPickerView. Months are 0-based as in Calendar.
 */
public interface DatePickerController {

    /**
     * The calendar shows months from the current month up to December of the year returned.
     */
    int getMaxYear();

    /**
     * A first day was tapped (or the range restarted).
     */
    void onDayOfMonthSelected(int year, int month, int day);

    /**
     * A second, other day was tapped after the first one; it may lie before the first.
     */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
