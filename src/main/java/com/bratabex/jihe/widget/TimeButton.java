package com.bratabex.jihe.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮: startTime() disables the button and shows "n + textAfter" every second,
 * then enables it again with textBefore.
 */
public class TimeButton extends Button {

    private long lenght = 60 * 1000;
    private String textAfter = "";
    private String textBefore = "";
    private long secondsLeft;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                setEnabled(true);
                setText(textBefore);
            } else {
                setText(secondsLeft + textAfter);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called when the host view is built. No countdown is kept between screens, so nothing is restored. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Stops the countdown with the host. */
    public void onDestroy() {
        handler.removeCallbacks(tick);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        setText(textBefore);
        return this;
    }

    /** 倒计时长度, 毫秒 */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public void startTime() {
        handler.removeCallbacks(tick);
        secondsLeft = lenght / 1000;
        setEnabled(false);
        setText(secondsLeft + textAfter);
        handler.postDelayed(tick, 1000);
    }
}
