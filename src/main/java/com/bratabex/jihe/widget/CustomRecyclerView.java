/*
 * A RecyclerView subclass that adds nothing; its single XML-inflation constructor passes straight
 * to RecyclerView.
 */
package com.bratabex.jihe.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
