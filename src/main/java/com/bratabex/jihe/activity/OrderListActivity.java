/*
 * Shows the user's booking orders in a pull-to-refresh list and keeps rows in step with the detail
 * screen and with row countdowns. requestList posts one request for page 1 with up to 50 entries.
 * httpOk builds a fresh OrderListAdapter over the returned data and passes it the click and
 * time-over listeners, so initListener must have run before the first response. A tapped row opens
 * OrderDetailActivity for a result, and the remembered clickPosition lets onActivityResult replace
 * just that row when its status changed.
 */
package com.bratabex.jihe.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.adapter.OrderListAdapter;
import com.bratabex.jihe.bean.OrderListBean;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.request.OrderListRequest;
import com.bratabex.jihe.respone.OrderListRespone;
import com.bratabex.jihe.widget.CustomAutoClock;
import com.bratabex.jihe.widget.CustomRecyclerView;
import com.bratabex.jihe.widget.CustomSwipeRefreshLayout;

import java.util.List;

@ContentView(R.layout.activity_order_list)
public class OrderListActivity extends BaseActivity {

    /**
     * Extra key under which the detail screen returns the possibly updated order.
     */
    public final static String ORDER_STATUS_RETURN = "order_return";
    /**
     * Request code for the detail screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public final static int ORDER_LIST_REFRESH_CODE = 11;

    private Context mContext;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;
    private OrderListAdapter adapter;
    private OrderListAdapter.ItemClickListener listener;
    /**
     * Index of the row last opened, -1 until the first click; onActivityResult uses it to find the
     * row to compare.
     */
    private int clickPosition = -1;
    private TitleManager manager;

    /**
     * Guards the automatic first load so that it runs once, not on every focus gain.
     */
    private boolean isFirst = true;

    @Override
    public void initView() {
        mContext = getApplicationContext();
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_refesh_layout);
        // A manual pull reuses requestList, which ends by replacing the whole adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList();
            }
        });

        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("代订单列表");
        manager.setLeftImage(R.drawable.title_left_return, TitleManager.ONBACK_ACTION);

        initListener();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first load waits for window focus, after initView has set up the views; later focus
        // changes do nothing.
        if (isFirst && swipeRefreshLayout != null) {
            requestList();
            isFirst = false;
        }
    }

    private void initListener() {
        listener = new OrderListAdapter.ItemClickListener() {
            @Override
            public void OnItemClicked(int positon, View view) {
                clickPosition = positon;
                Bundle bundle = new Bundle();
                // The row's order is read from the clicked view's tag and passed serialized to the
                // detail screen.
                bundle.putSerializable(OrderDetailActivity.ORDER_BASE_INFO_KEY, (OrderBaseInfo) view.getTag());
                Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, ORDER_LIST_REFRESH_CODE);
            }
        };
        timeOverListener = new CustomAutoClock.TimeOverListener() {
            @Override
            public void onTimeOver(View tv, OrderBaseInfo orderInfo, int index) {
                // When a row's countdown ends, the row is set to status 9 with its closed
                // description in the adapter's own list, and only that item is redrawn.
                OrderBaseInfo tempInfo = adapter.getmData().get(index);
                tempInfo.setStatus(9);
                tempInfo.setStatedesc("已关闭");
                adapter.notifyItemChanged(index);
                Log.e("ListActivity", "time over in list activity @ " + tv.toString() + " index=" + index);
            }
        };

    }

    private void requestList() {
        swipeRefreshLayout.setRefreshing(true);
        OrderListBean bean = new OrderListBean();
        // The request is always page 1 with a page size of 50, so a refresh reloads the first 50
        // orders rather than paging further.
        bean.setPageCnt("50");
        bean.setPageNo("1");
        OrderListRequest httpRequest = new OrderListRequest();
        httpRequest.setData(bean);
        // The response arrives later through httpHander, which leads to httpOk or httpError.
        HttpUtil.doPost(this, httpRequest.getParams(), new HttpHandler(this, httpHander, httpRequest));
    }

    @Override
    public void httpOk(BaseResponse response) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (response instanceof OrderListRespone) {
            if (((OrderListRespone) response).getData() != null) {
                // A new adapter is created on each successful load instead of updating the old
                // one; a null data list leaves the current list on screen.
                adapter = new OrderListAdapter(this, ((OrderListRespone) response).getData(), listener, timeOverListener);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void httpError(int sc, BaseResponse response) {
        super.httpError(sc, response);
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ORDER_LIST_REFRESH_CODE && resultCode == RESULT_OK && data != null) {
            OrderBaseInfo orderBaseInfo = (OrderBaseInfo) data.getExtras().getSerializable(ORDER_STATUS_RETURN);
            // A row is replaced only when the returned status differs from the one shown, for
            // example 1 in the list and 9 returned.
            if (orderBaseInfo != null && adapter.getmData().get(clickPosition).getStatus() != orderBaseInfo.getStatus()) {
                adapter.replayceDataByPosition(clickPosition, orderBaseInfo);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first cancels a running refresh spinner, and a second back leaves the screen.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            super.onBackPressed();
        }
    }

    private boolean isActivityForeground(Context mContext, final Activity act) {
        if (mContext != null && act != null) {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null) {
                for (final ActivityManager.RunningTaskInfo info : list) {
                    if (act.getComponentName().equals(info.topActivity)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Assigned in initListener and handed to each new adapter in httpOk.
     */
    private CustomAutoClock.TimeOverListener timeOverListener;
}
