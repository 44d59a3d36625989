/*
 * Builds the tabs in code, inside a single RadioGroup child. setTitleArray replaces all buttons
 * each time it is called; callers select tabs and listen for changes through getRadioGroup.
 */
package com.bratabex.jihe.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Scrollable tab strip: one RadioButton per title in a horizontal RadioGroup.
 * Child index of the group = page index. Holds no children in XML.
 */
public class IndicatorHorizontalScrollView extends HorizontalScrollView {

    private RadioGroup radioGroup;

    public IndicatorHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        // The RadioGroup is the only child, as HorizontalScrollView holds exactly one.
        addView(radioGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 每个标题一个RadioButton, 宽度 = 屏幕宽 / 标题数 */
    public void setTitleArray(String[] titles) {
        radioGroup.removeAllViews();
        // Each tab gets an equal share of the screen width, e.g. 1080 px / 4 titles = 270 px. An
        // empty array divides by zero and throws. With this sizing the strip only scrolls when the
        // view is narrower than the screen.
        int width = getResources().getDisplayMetrics().widthPixels / titles.length;
        // Checked buttons show text in 0xfffe5f5c; all other states use 0xff666666.
        ColorStateList textColor = new ColorStateList(
                new int[][] { { android.R.attr.state_checked }, {} },
                new int[] { 0xfffe5f5c, 0xff666666 });
        for (String title : titles) {
            RadioButton rb = new RadioButton(getContext());
            // Each button needs its own id so the RadioGroup can track and uncheck buttons by id.
            rb.setId(View.generateViewId());
            // Removing the button drawable hides the radio circle, leaving only the centred text
            // as the tab.
            rb.setButtonDrawable(null);
            rb.setGravity(Gravity.CENTER);
            rb.setTextColor(textColor);
            rb.setText(title);
            radioGroup.addView(rb, new RadioGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }
}
