/*
 * Date picker screen that returns either a single day or a range as two timestamp strings. The
 * DayPickerView calls back onDayOfMonthSelected or onDateRangeSelected, and each of these
 * overwrites both firstDateStr and lastDateStr. The title bar's right text button then sends
 * whichever pair was set last back to the caller with result code 3 and closes the screen.
 */
package com.bratabex.jihe.activity;

import android.content.Intent;
import android.view.View;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.tool.TimeUtil;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.widget.calendarlistview.DatePickerController;
import com.bratabex.jihe.widget.calendarlistview.DayPickerView;
import com.bratabex.jihe.widget.calendarlistview.SimpleMonthAdapter;

import java.util.Calendar;
import java.util.Date;

@ContentView(R.layout.activity_checktime)
public class CheckTimeActivity extends BaseActivity implements DatePickerController, View.OnClickListener {
    @BrataBexView(R.id.pickerView)
    private DayPickerView dayPickerView;
    private TitleManager manager;
    private String firstDateStr;
    private String lastDateStr;

    @Override
    public void initView() {
        dayPickerView.setController(this);
        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.setRightTxt("确定", this);
        manager.changeTitle("日期");
    }

    @Override
    public int getMaxYear() {
        // Lets the picker run to the end of next year: in year Y this returns Y + 1.
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        firstDateStr = TimeUtil.date2TimeStamp(calendar.getTime(), "yyyy-MM-dd");
        // Treats the stamp as milliseconds and adds 86,400,000, one day's worth, so a single
        // tapped day becomes the span from its stamp to one day later.
        lastDateStr = String.valueOf(Long.parseLong(firstDateStr) + 24 * 60 * 60 * 1000);
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        Date firstDAy = selectedDays.getFirst().getDate();
        Date lastDay = selectedDays.getLast().getDate();
        String firstDayStr = TimeUtil.date2TimeStamp(firstDAy, "yyyy-MM-dd");
        String lastDayStr = TimeUtil.date2TimeStamp(lastDay, "yyyy-MM-dd");
        // The picker may report the later day first. Comparing the parsed stamps puts the earlier
        // one in firstDateStr, so tapping the 10th and then the 3rd still yields the 3rd to the
        // 10th.
        if (Long.parseLong(firstDayStr) > Long.parseLong(lastDayStr)) {
            firstDateStr = lastDayStr;
            lastDateStr = firstDayStr;
        } else {
            firstDateStr = firstDayStr;
            lastDateStr = lastDayStr;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ii_title_right_txt) {
            Intent intent = new Intent();
            // If no day was picked before the button is pressed, both extras are null.
            intent.putExtra("firstDateStr", firstDateStr);
            intent.putExtra("lastDateStr", lastDateStr);
            setResult(3, intent);
            finish();
        }
    }
}
