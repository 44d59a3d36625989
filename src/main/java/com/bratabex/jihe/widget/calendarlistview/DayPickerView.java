package com.bratabex.jihe.widget.calendarlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Vertical list of months; one SimpleMonthView per row.
 */
public class DayPickerView extends ListView {

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDivider(null);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Builds the adapter: current month up to December of controller.getMaxYear().
     */
    public void setController(DatePickerController controller) {
        setAdapter(new SimpleMonthAdapter(getContext(), controller));
    }
}
