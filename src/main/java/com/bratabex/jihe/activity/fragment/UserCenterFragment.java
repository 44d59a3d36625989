/*
 * Builds a user-center screen with a scroll view, a list and two copies of a four-tab bar.
 * onScroll moves the mTopBuyLayout copy so that it sits over the in-content bar until the content
 * scrolls past it, then stays pinned at the top. A global-layout listener runs onScroll again
 * after each layout pass. Tapping a tab's number or title refills the list from one of four
 * prepared lists, resizes the ListView to show every row and scrolls back to the top. Every list
 * entry is an empty string; the adapter shows only the row index.
 */
package com.bratabex.jihe.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.tool.DensityUtil;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.USIndexActivity;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.widget.MyScrollView;

import java.util.ArrayList;

/**
 * 我的
 */
public class UserCenterFragment extends BaseFrgment implements View.OnClickListener,MyScrollView.OnScrollListener{
    private MyScrollView myScrollView;
    private ImageView settingImg;
    ListView lv_listview;
    LinearLayout mTopBuyLayout,mBuyLayout;
    private TitleManager manager;

    private CommonBaseAdapter adapter;


    //此处执行两个顶部
    userRecordBean[] title = {new userRecordBean("9999+","全部"), new userRecordBean("99","去过的酒店"),
            new userRecordBean("9999+","想去的酒店"), new userRecordBean("9999+","收藏的活动"),};

    /**
     * Backing list of the adapter; clickListen refills this same list rather than swapping it, so
     * the one adapter keeps working.
     */
    ArrayList<String> data = new ArrayList<>();
    /**
     * data1 to data4 hold the rows for tabs 0 to 3: one, two, three and four entries after
     * initView.
     */
    ArrayList<String> data1 = new ArrayList<>();
    ArrayList<String> data2 = new ArrayList<>();
    ArrayList<String> data3 = new ArrayList<>();
    ArrayList<String> data4 = new ArrayList<>();

    public static Fragment newInstance(String data) {
        UserCenterFragment fragment = new UserCenterFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_usercenter, container, false);
        myScrollView = (MyScrollView) view.findViewById(R.id.scrollView);
        settingImg = (ImageView) view.findViewById(R.id.usercenter_setting);
        lv_listview = (ListView) view.findViewById(R.id.lv_listview);
        settingImg.setOnClickListener(this);
        myScrollView.setOnScrollListener(this);
        mBuyLayout = (LinearLayout) view.findViewById(R.id.ll_title_select);
        mTopBuyLayout = (LinearLayout) view.findViewById(R.id.ll_top);
        //这一步是获取每次布局变化时的重要回调，毕竟我们无法预知将要交互的View何时完成inflate，何时完成layout。
        View parentLayout = view.findViewById(R.id.parent_layout);
        // The listener is not removed, so the bar position is worked out again after every layout
        // pass, not just the first.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                onScroll(myScrollView.getScrollY());//这一个不能少，否则置顶按钮的位置错误
            }
        });
        // initView runs once for each view, not on every resume: it adds header items to both bars
        // and appends entries to the lists.
        initView();
        return view;
    }


    private void initView() {
        setSelectTitle(mBuyLayout);
        setSelectTitle(mTopBuyLayout);
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data1.add("");
        data2.add("");
        data2.add("");
        data3.add("");
        data3.add("");
        data3.add("");
        data4.add("");
        data4.add("");
        data4.add("");
        data4.add("");
        // When the adapter survives from an earlier view, it is told to refresh instead of being
        // rebuilt; either way it is set on the new ListView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CommonBaseAdapter<String>(baseActivity, data, R.layout.adapter_usercenter_item) {
                @Override
                public void convert(CommonBaseViewHolder helper, String item, int position) {
                    // The item string is unused; for example, row 2 shows "position2".
                    helper.setText(R.id.tv_descript, "position" + position);
                }
            };
        }
        lv_listview.setAdapter(adapter);
    }

    /**
     * Each tab gets ScreenWidth / count pixels by integer division, so with a screen width of 1080
     * each of the four tabs is 270 px wide, and a height of 60 dp turned into pixels.
     */
    private void setSelectTitle(LinearLayout Layout) {
        int count = title.length;
        for (int i = 0; i < count; i++) {
            userRecordBean bean = title[i];
            View view = View.inflate(baseActivity, R.layout.view_top_item, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(JiheApplication.ScreenWidth / count, DensityUtil.dip2px(baseActivity, 60f));
            view.setLayoutParams(params);

            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_num.setText(bean.num);
            // The number and title views both carry the tab index as their tag, so a tap on either
            // picks the same list in clickListen.
            tv_num.setTag(i);
            tv_num.setOnClickListener(clickListen);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(bean.title);
            tv_title.setTag(i);
            tv_title.setOnClickListener(clickListen);

            Layout.addView(view);
        }
    }

    /**
     * Holds the number label and title text shown in one tab.
     */
    class userRecordBean {
        String num;
        String title;

        public userRecordBean(String num, String title) {
            this.num = num;
            this.title = title;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the settings image is handled here; the tab views use clickListen instead.
        if (v.getId() == R.id.usercenter_setting){
            baseActivity.openActivity(USIndexActivity.class);
        }
    }

    /**
     * 调节listviwe高度 已显示所有itemview
     *
     * @param count
     */
    private void chanageListHeight(int count) {
        ViewGroup.LayoutParams params = lv_listview.getLayoutParams();
        // Each row counts as 250 dp plus 10 dp once; where dip2px gives 500 for 250 dp and 20 for
        // 10 dp, three rows make 500 * 3 + 20 = 1520 px.
        params.height = DensityUtil.dip2px(baseActivity, 250f) * count + DensityUtil.dip2px(baseActivity, 10f);
        lv_listview.setLayoutParams(params);
    }

    //上下记录item的选择 切换listview的数据
    View.OnClickListener clickListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index that setSelectTitle stored, unboxed here; only 0 to 3
            // are ever set.
            int poi = (int) v.getTag();
            data.clear();
            switch (poi) {
                case 0:
                    data.addAll(data1);
                    break;
                case 1:
                    data.addAll(data2);
                    break;
                case 2:
                    data.addAll(data3);
                    break;
                case 3:
                    data.addAll(data4);
                    break;
            }
            // The height is set before the refresh so the scroll view lays out the ListView with
            // all rows showing.
            chanageListHeight(data.size());
            adapter.notifyDataSetChanged();
            //保证每次切换了以后ScrollView都是在箱顶部
            myScrollView.scrollTo(0, 0);
        }
    };

    @Override
    public void onScroll(int scrollY) {
        // The top is the larger of the scroll offset and the in-content bar's top: with the bar at
        // 400 and scrollY at 150 the copy sits at 400 over it, and at scrollY 600 it sits at 600,
        // the visible top.
        int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());
        // Setting the position with layout() does not last through the next layout pass, which is
        // why the global-layout listener calls onScroll again.
        mTopBuyLayout.layout(0, mBuyLayout2ParentTop, mTopBuyLayout.getWidth(), mBuyLayout2ParentTop + mTopBuyLayout.getHeight());
    }
}
