/*
 * Adds a horizontal ProgressBar as a child of the WebView, driven by a WebChromeClient and
 * repositioned on every scroll so it stays at the visible top. It also enables JavaScript, exposes
 * JavaScriptObject to pages, and forwards the vertical scroll offset to an optional listener.
 */
package com.bratabex.jihe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.tool.JavaScriptObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a thin loading progress bar at its top. JavaScript is on and the pages get
 * JavaScriptObject as window.jihe (getHeaderData, toWebView).
 */
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
public class ProgressWebView extends WebView {

    /** Vertical scroll offset of the page. */
    public interface onScrollListener {
        void onScroll(int scrollY);
    }

    private ProgressBar progressbar;
    private onScrollListener scrollListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 3 dp to pixels; for example, a density of 3 gives a 9 px bar.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so the bar is placed with absolute x and y coordinates,
        // starting at 0,0.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears at the first progress value below 100 on the
                // next load.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    progressbar.setVisibility(VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavaScriptObject(context), "jihe");
    }

    public void setScrollListener(onScrollListener listener) {
        scrollListener = listener;
    }

    /** Loads the url with the app's apiversion header (the same header JiHeWebViewClient adds). */
    public void addHeader(String url) {
        // A new header map is built on each call, and only loads made through this method carry
        // the header.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("apiversion", JiheApplication.appVersion);
        loadUrl(url, headerMap);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条跟着滚动, 始终在可见区域顶部
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener receives only the vertical offset, after the bar has moved and WebView has
        // handled the scroll.
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }
}
