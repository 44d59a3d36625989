/*
 * Detects the soft keyboard from height changes alone. The first size seen is stored as the full
 * height. Any later height below it reports shown, and the next return to it reports hidden. The
 * states are delivered to one listener set through setOnkbdStateListener.
 */
package com.bratabex.jihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard shows or hides (its height shrinks or grows back).
 * States: -1 init, -2 hidden, -3 shown.
 */
public class KeyboardLayout extends RelativeLayout {

    private static final int KEYBOARD_STATE_INIT = -1;
    private static final int KEYBOARD_STATE_HIDE = -2;
    private static final int KEYBOARD_STATE_SHOW = -3;

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKybdsChangeListener listener;
    private boolean hasInit;
    private boolean hasKeyboard;
    private int fullHeight;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size change only records the baseline and reports the init state; it never
        // reports shown or hidden.
        if (!hasInit) {
            hasInit = true;
            fullHeight = h;
            notifyState(KEYBOARD_STATE_INIT);
            return;
        }
        // If the layout grows taller than the baseline, the baseline moves up to the new height.
        if (h > fullHeight) {
            fullHeight = h;
        }
        // Each shrink reports shown, even while the keyboard is already up, whereas hidden is
        // reported once. For a baseline of 1800 px, a height of 1000 reports shown and a return to
        // 1800 reports hidden.
        if (h < fullHeight) {
            hasKeyboard = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (hasKeyboard) {
            hasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onKeyBoardStateChange(state);
        }
    }
}
