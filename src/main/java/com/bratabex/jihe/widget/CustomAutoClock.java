/*
 * Shows a minutes-and-seconds countdown built from four TextViews laid out in a row. setTempTime
 * starts a daemon Timer whose task posts a message every second to a Handler; the Handler counts
 * down and redraws on the thread that created the view. When the count reaches zero the Handler
 * stops the clock and calls the TimeOverListener with the view's tag and list index. Detaching
 * stops the Timer and notes the time, and reattaching restarts it with the seconds spent away
 * taken off.
 */
package com.bratabex.jihe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.model.OrderBaseInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的倒计时控件，比较适合类似优惠券类的倒计时功能。
 */
public class CustomAutoClock extends LinearLayout {



    public CustomAutoClock(Context context) {
        super(context);
        init(context);
    }

    public CustomAutoClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomAutoClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("NewApi") public CustomAutoClock(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private Context mContext;
    private TextView minuteTv,secondTv,minuteLabelTv,secondLabelTv;

    /**
     * Passed to the listener as given; stays -1 if setIndexInList is never called.
     */
    private int indexInList = -1;
    private int paddingLeft,paddingRight,paddingTop,paddingBottom;

    /**
     * Only setTempTime sets this true and only stop clears it, so it tells whether a Timer is
     * live.
     */
    private boolean isRunning = false;

    private void init(Context ctx){

        this.mContext = ctx;

        // paddingBottom is never assigned, so it stays 0 while the other three sides use this one
        // dimension.
        paddingLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.clock_layout_default_padding);
        paddingRight = paddingLeft;
        paddingTop = paddingLeft;

        // Called after the padding fields are set, because setPadding inside it reads them.
        initParams();

        minuteTv = new TextView(mContext);
        secondTv = new TextView(mContext);
        minuteLabelTv = new TextView(mContext);
        secondLabelTv = new TextView(mContext);

        minuteTv.setTextAppearance(mContext,R.style.clock_layout_write_textview);
        secondTv.setTextAppearance(mContext,R.style.clock_layout_write_textview);
        minuteLabelTv.setTextAppearance(mContext,R.style.clock_layout_show_textview);
        secondLabelTv.setTextAppearance(mContext,R.style.clock_layout_show_textview);

        // The order of addView gives the row: minutes, "分", seconds, "秒后关闭". The "??" text shows
        // until the first tick.
        addView(minuteTv);
        minuteTv.setText("??");
        secondTv.setText("??");
        addView(minuteLabelTv);
        addView(secondTv);
        minuteLabelTv.setText("分");
        addView(secondLabelTv);
        secondLabelTv.setText("秒后关闭");

        // Created with no Looper argument, so it is bound to the thread running the constructor,
        // normally the UI thread; the Timer thread only posts message 1 here and never touches the
        // views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Counted down here, on the same thread as setTempTime, so neither loses the
                // other's value. The first tick has no delay, so after setTempTime(90) the first
                // value shown is "01" "29".
                --tempTime;
                if(tempTime<=0){
                    minuteTv.setText("00");
                    secondTv.setText("00");
                    stop();
                    if(timeOverListener != null){
                        // getTag() must be an OrderBaseInfo or null, or this cast throws.
                        timeOverListener.onTimeOver(CustomAutoClock.this,(OrderBaseInfo) getTag(),indexInList);
                        Log.d("TimeClock","Time Over");
                    }
                }else {
                    // Each part is padded to two digits: 125 gives "02" and "05". Minutes are not
                    // capped at 59, so 6000 seconds shows "100".
                    tempString = String.valueOf(tempTime/60);
                    if(tempString.length()<2){
                        tempString = "0"+tempString;
                    }
                    minuteTv.setText(tempString);
                    tempString = String.valueOf(tempTime%60);
                    if(tempString.length()<2){
                        tempString = "0"+tempString;
                    }
                    secondTv.setText(tempString);
                }
            }
        };
    }

    private void initParams(){

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );


        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setLayoutParams(params);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER|Gravity.BOTTOM);
    }

    /**
     * Remaining seconds; set by setTempTime and lowered by one on each tick.
     */
    private long tempTime;
    private String tempString;
    private Handler handler;
    private Timer timer;
    private TimerTask task;
    /**
     * Wall-clock millis at the detach that stopped a running clock; 0 means there is nothing to
     * resume.
     */
    private long stoppedAt;

    private TimeOverListener timeOverListener;

    public long getTempTime() {
        return tempTime;
    }

    /**
     * 设置一个时间的值，并且开始运行
     * @param time
     */
    public void setTempTime(long time) {
        // While running, later calls only replace the remaining seconds. After stop() a new Timer
        // and task start again, since a cancelled Timer takes no task.
        this.tempTime = time;
        if(!isRunning()){
            this.isRunning = true;
            // A daemon Timer, so its thread does not keep the process alive.
            timer = new Timer(true);
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            // Delay 0, then every 1000 ms; each run posts one message with what 1.
            timer.schedule(task,0,1*1000);
        }
    }

    /**
     * 停止
     */
    public void stop(){
        // Cancels the whole Timer together with its task, and drops the ticks already posted.
        if(timer != null){
            timer.cancel();
        }
        handler.removeMessages(1);
        isRunning = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A clock stopped on detach goes on, less the seconds it was away.
        if(stoppedAt > 0 && !isRunning()){
            // Example: 90 s left and 30 s detached resumes at setTempTime(60). If the result is 0
            // or less, the first tick ends the clock and fires the listener.
            setTempTime(tempTime - (System.currentTimeMillis() - stoppedAt) / 1000);
        }
        stoppedAt = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The Timer thread and its ticks hold this view and its context: none run while detached.
        if(isRunning()){
            stop();
            stoppedAt = System.currentTimeMillis();
        }
    }

    public void setTimeOverListener(TimeOverListener timeOverListener) {
        this.timeOverListener = timeOverListener;
    }

    public TimeOverListener getTimeOverListener() {
        return timeOverListener;
    }

    public interface TimeOverListener{
        void onTimeOver(View v,OrderBaseInfo info,int indexInList);
    }

    public void setIndexInList(int indexInList) {
        this.indexInList = indexInList;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
