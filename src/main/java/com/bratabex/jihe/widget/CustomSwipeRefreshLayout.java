/*
 * A SwipeRefreshLayout subclass that adds nothing; its single XML-inflation constructor passes
 * straight to the parent.
 */
package com.bratabex.jihe.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
