/*
 * Shows a pager of main-page content. onCreate turns the "data" argument into a MainRespone and
 * keeps its array data; onCreateView builds a MainAdView with that list and a Handler. The handler
 * comes from newInstance, or from the hosting MainActivity when the field is null.
 */
package com.bratabex.jihe.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.respone.MainRespone;
import com.bratabex.jihe.widget.MainAdView;

import java.util.ArrayList;

/**
 * 今日特价
 */
public class TodayFragment extends BaseFrgment {
    MainAdView mViewPager;
    private ArrayList<Object> mainData;
    Handler viewPagerHander;

    public static Fragment newInstance(String data, Handler viewPagerHander) {
        TodayFragment fragment = new TodayFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);

        // The handler is held in a field, not in the bundle, so it is lost when the system
        // recreates the fragment; onCreateView then falls back to the activity's handler.
        fragment.viewPagerHander = viewPagerHander;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A null or empty string skips parsing and leaves mainData null, and that null is what
        // initAdapter receives.
        String data = getArguments().getString("data");

        if (!TextUtils.isEmpty(data)) {
            MainRespone mainRespone = new Gson().fromJson(data, MainRespone.class);

            // The array data is taken only when the parsed response has a data part; otherwise
            // mainData stays null.
            if (mainRespone != null && mainRespone.getData() != null)
                mainData = mainRespone.getArrayData();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is the pager itself, with the handler from newInstance handed to it.
        // A fragment the system rebuilt with the empty constructor takes its host's handler.
        if (viewPagerHander == null)
            viewPagerHander = ((MainActivity) baseActivity).viewPagerHander;
        mViewPager = new MainAdView(baseActivity, getChildFragmentManager(),viewPagerHander);
        mViewPager.initAdapter(mainData);
        return mViewPager;
    }
}
