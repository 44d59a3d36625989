/*
 * Collects hotel search filters, namely destination, hotel group and stay dates, across three
 * swipeable tabs and hands them on as JSON. initView sets up the title, the tab strip and the
 * pager, then fetches search parameters. When httpOk receives a SearchParameterRespone, lastInit
 * builds the three fragments, gives each that response as JSON, and attaches the pager adapter.
 * The fragments report choices through the listener callbacks, which fill submitBean. Submit
 * either opens HotelSearchResultActivity with the filters, when started with the isList extra, or
 * returns them to the caller with result code 1.
 */
package com.bratabex.jihe.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.fragment.CheckTimeFrgamrnt;
import com.bratabex.jihe.activity.fragment.DestinationFragment;
import com.bratabex.jihe.activity.fragment.HotelsSetFragment;
import com.bratabex.jihe.bean.HotelSearchReqBean;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.request.SearchParameterRequest;
import com.bratabex.jihe.respone.SearchParameterRespone;
import com.bratabex.jihe.widget.CustomViewPager;
import com.bratabex.jihe.widget.IndicatorHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_search)
public class HotelSearchActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener,
        View.OnClickListener,
        DestinationFragment.OnDestinationSelectedListener,
        HotelsSetFragment.OnHotelGroupSelectedListener,
        CheckTimeFrgamrnt.OnTimeSelectedListener {


    @BrataBexView(R.id.promseeach_submit)
    Button sb;
    @BrataBexView(R.id.hsv)
    IndicatorHorizontalScrollView hsv;
    @BrataBexView(R.id.viewpage)
    CustomViewPager vp;
    @BrataBexView(R.id.iv_scroll)
    ImageView iv_scroll;
    private TitleManager manager;

    private List<Fragment> fragmentS = new ArrayList<Fragment>();
    private RadioButton rb;
    private RadioGroup rg;
    /**
     * Tab titles; their order fixes the fragment index used by getFragment and the mapping between
     * tabs and pages.
     */
    public static String[] CHANELS = {"目的地", "酒店集团", "入住时间"};
    /**
     * Set from the "isList" extra; it decides whether submit opens the result screen or returns a
     * result.
     */
    private boolean isFromList = false;
    /**
     * Collects the selections from the fragment callbacks and is serialised as it stands on
     * submit, so fields no callback set stay unset.
     */
    private HotelSearchReqBean submitBean = new HotelSearchReqBean();
    private SearchParameterRespone searResp;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void httpOk(BaseResponse response) {
        if (response != null && response instanceof SearchParameterRespone) {
            searResp = (SearchParameterRespone) response;
            lastInit();
        }
        super.httpOk(response);
    }

    /**
     * @Desc 网络的请求
     */
    private void httpGetData() {
        showDialog();
        SearchParameterRequest request = new SearchParameterRequest();
        request.setServ_URL("leapp/hotel.search.parameter");
        HttpUtil.doPost(this, request.getParams(), new HttpHandler<BaseResponse>(this, httpHander, request));
    }

    @Override
    public void initView() {
        isFromList = getIntent().getBooleanExtra("isList", false);
        manager = new TitleManager(HotelSearchActivity.this);
        manager.init(findViewById(R.id.ilTitle));
        manager.setLeftImage(R.drawable.x, TitleManager.FINISH_VIEW_ACTION);
        manager.changeTitle("酒店筛选");

        //初始化指标控件
        hsv.setTitleArray(CHANELS);
        rg = hsv.getRadioGroup();

        //设置viewpage参数
        vp.setPagingEnabled(true);
        // A limit of 5 is above the three pages, so no page is destroyed while swiping.
        vp.setOffscreenPageLimit(5);
        rg.setOnCheckedChangeListener(this);
        rb = (RadioButton) rg.getChildAt(0);
        // The listener is already set, so checking the first tab goes through onCheckedChanged and
        // selects page 0.
        rb.setChecked(true);

        // 设置滚动条长度
        ViewGroup.LayoutParams params = iv_scroll.getLayoutParams();
        // The indicator starts one tab wide, e.g. a 1080 px screen gives 360 px; onPageSelected
        // later resizes it to the measured width of the selected tab.
        params.width = JiheApplication.ScreenWidth / CHANELS.length;
        iv_scroll.setLayoutParams(params);
        sb.setOnClickListener(this);

        // The pages only exist once this request succeeds and httpOk calls lastInit.
        httpGetData();
    }

    private void lastInit() {
        // Index i of the tab titles maps to the fragment built by getFragment(i).
        for (int i = 0; i < CHANELS.length; i++) {
            fragmentS.add(getFragment(i));
        }
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private RadioButton bt;

            @Override
            public void onPageSelected(int position) {
                // 设置tab指标的选中，长度
                rb = (RadioButton) rg.getChildAt(position);
                // Keeps the tab strip in step when the page changes by swiping.
                rb.setChecked(true);
                ViewGroup.LayoutParams params = iv_scroll.getLayoutParams();
                params.width = rg.getChildAt(position).getWidth();
                iv_scroll.setLayoutParams(params);

            }

            // 当滚动viewpage时候，设置tab滚动
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Horizontal offset of the current tab, using the width of rb for every tab.
                int toX = (int) (position + positionOffset) * rb.getWidth();
                // Half the space left beside one tab; subtracting it centres the tab, e.g. a 1080
                // px pager and a 360 px tab give 360.
                int tiao = (vp.getWidth() - rb.getWidth()) / 2;
                hsv.scrollTo(toX - tiao, 0);
                imScroll(position, positionOffset);
            }

            // End point of the last indicator animation, kept between calls so that each animation
            // starts where the previous one ended.
            private float fromX;

            // 设置指标上的跟随滚动
            private void imScroll(int position, float positionOffset) {
                bt = (RadioButton) rg.getChildAt(position);
                int[] lacat = new int[2];
                bt.getLocationInWindow(lacat);
                // Window x of the tab plus the swiped part of its width, e.g. a tab at 360 that is
                // 360 wide, with offset 0.5, gives 540.
                float toX = lacat[0] + bt.getWidth() * positionOffset;
                TranslateAnimation translate = new TranslateAnimation(fromX,
                        toX, 0, 0);
                translate.setDuration(50);
                // fillAfter keeps the indicator at toX after the 50 ms animation ends.
                translate.setFillAfter(true);
                fromX = toX;
                iv_scroll.startAnimation(translate);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the index of the checked button and moves the pager to that page.
        for (int i = 0; i < rg.getChildCount(); i++) {
            View rb = group.getChildAt(i);
            if (rb.getId() == checkedId) {
                vp.setCurrentItem(i);
                break;
            }
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The fragments are built in lastInit; the adapter only hands them out.
            return fragmentS.get(position);
        }

        @Override
        public int getCount() {
            return fragmentS.size();
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.promseeach_submit) {
            if (isFromList) {
                Intent intent = new Intent();
                // Uses the same HotelSearchParams JSON extra as the returned result, so both
                // receivers read one key.
                intent.putExtra("HotelSearchParams", new Gson().toJson(submitBean));
                intent.setClass(this, HotelSearchResultActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("HotelSearchParams", new Gson().toJson(submitBean));
                // Returns result code 1 with the filters as JSON to the activity that started this
                // one.
                this.setResult(1, intent);
                finish();
            }
        }
    }


    /**
     * Returns null for any index other than 0 to 2; lastInit only asks for indices within CHANELS.
     */
    private Fragment getFragment(int frag_flag_type) {
        Fragment fgmt = null;
        switch (frag_flag_type) {
            case 0:
                fgmt = DestinationFragment.newInstance(new Gson().toJson(searResp));
                break;
            case 1:
                fgmt = HotelsSetFragment.newInstance(new Gson().toJson(searResp));
                break;
            case 2:
                fgmt = CheckTimeFrgamrnt.newInstance(new Gson().toJson(searResp));
                break;
        }
        return fgmt;
    }

    @Override
    public void onDestinationSelected(String desType) {
        // Only the log is skipped for null; null is still passed to setDestination.
        if (desType != null)
            Log.d("Destination", desType);
        submitBean.setDestination(desType);
    }

    @Override
    public void OnHotelGroupSelected(String hotelGroup) {
        Log.d("HotelGroup", hotelGroup);
        submitBean.setHotelGroup(hotelGroup);
    }

    @Override
    public void OnTimeSelected(String checkinTime) {
        Log.d("checkin-out", checkinTime);
        submitBean.setCheckin(checkinTime);
        // One-day stay: checkout is check-in plus 86400000 ms, e.g. 1000 becomes 86401000.
        submitBean.setCheckout(String.valueOf(Long.parseLong(checkinTime) + (24 * 60 * 60 * 1000)));
    }

    @Override
    public void OnTimeSelected(String checkin, String checkout) {
        Log.d("checkin-out", checkin + "-->" + checkout);
        submitBean.setCheckin(checkin);
        submitBean.setCheckout(checkout);
    }

}
