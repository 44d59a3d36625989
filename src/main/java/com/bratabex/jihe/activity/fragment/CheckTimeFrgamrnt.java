package com.bratabex.jihe.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app_sdk.tool.TimeUtil;
import com.bratabex.jihe.R;
import com.bratabex.jihe.widget.calendarlistview.DatePickerController;
import com.bratabex.jihe.widget.calendarlistview.DayPickerView;
import com.bratabex.jihe.widget.calendarlistview.SimpleMonthAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * Check-in / check-out tab of the search screens. Same calendar logic as CheckTimeActivity, but
 * the picked dates (ms timestamp strings) go to the host through OnTimeSelectedListener.
 */
public class CheckTimeFrgamrnt extends BaseFrgment implements DatePickerController {

    private OnTimeSelectedListener mListener;
    private DayPickerView dayPickerView;

    /** data: the same search parameters the sibling tabs get; the calendar does not need them. */
    public static Fragment newInstance(String data) {
        return new CheckTimeFrgamrnt();
    }

    public CheckTimeFrgamrnt() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_time, container, false);
        dayPickerView = (DayPickerView) view.findViewById(R.id.pickerView);
        dayPickerView.setController(this);
        return view;
    }

    @Override
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // The host sets checkout = checkin + one day.
        mListener.OnTimeSelected(TimeUtil.date2TimeStamp(calendar.getTime(), "yyyy-MM-dd"));
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        Date firstDay = selectedDays.getFirst().getDate();
        Date lastDay = selectedDays.getLast().getDate();
        String firstDayStr = TimeUtil.date2TimeStamp(firstDay, "yyyy-MM-dd");
        String lastDayStr = TimeUtil.date2TimeStamp(lastDay, "yyyy-MM-dd");
        // Keep checkin <= checkout whatever order the days were tapped in.
        if (Long.parseLong(firstDayStr) > Long.parseLong(lastDayStr)) {
            mListener.OnTimeSelected(lastDayStr, firstDayStr);
        } else {
            mListener.OnTimeSelected(firstDayStr, lastDayStr);
        }
    }

    /**
     * The host activity must implement OnTimeSelectedListener. Otherwise attaching throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnTimeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnTimeSelectedListener");
        }
    }

    public interface OnTimeSelectedListener {
        /** A single day: checkin ms string. */
        public void OnTimeSelected(String checkin);

        /** A range: checkin and checkout ms strings, checkin <= checkout. */
        public void OnTimeSelected(String checkin, String checkout);
    }
}
