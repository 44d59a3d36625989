/*
 * Forwards each scroll change to a single listener after ScrollView has handled it. The listener
 * receives this view with the new and old horizontal and vertical offsets. Setting a new listener
 * replaces the old one, and null stops the calls.
 */
package com.bratabex.jihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that passes every scroll change to a listener.
 */
public class FlickScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void OnScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public FlickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.OnScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
