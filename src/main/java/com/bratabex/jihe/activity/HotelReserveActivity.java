/*
 * Shows per-site prices for one hotel over a stay and lets the user pick a booking source or
 * change the dates. It reads a ShareInfo from the JSON "shareModel" extra, shows its check-in and
 * check-out dates, and posts a HotelReserveRequest. httpOk refills the list that the adapter is
 * bound to. Tapping the date row or the title's right text opens CheckTimeActivity, and the
 * millisecond timestamps it returns send the same request again with the new dates. Tapping a row
 * opens that entry's booking URL in WebView4ThirdActivity.
 */
package com.bratabex.jihe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.TimeUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.bean.HotelReserveReqBean;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.HotelPriceModel;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.request.HotelReserveRequest;
import com.bratabex.jihe.respone.HotelReserveResponse;
import com.bratabex.jihe.tool.TxtColorSizeTool;

import java.util.ArrayList;

@ContentView(R.layout.activity_hotel_reserve)
public class HotelReserveActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ShareInfo shareModel;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same reference.
     */
    private ArrayList<HotelPriceModel> list = new ArrayList<HotelPriceModel>();
    private String hotelId;
    private TitleManager manager;
    @BrataBexView(R.id.hotel_reserve_checkin)
    TextView tx_checkin;
    @BrataBexView(R.id.hotel_reserve_checkout)
    TextView tx_checkout;
    @BrataBexView(R.id.hotel_reserve_days)
    TextView tx_days;
    private CommonBaseAdapter adapter;
    private ListView listView = null;
    private int lastPosition = -1;
    @BrataBexView(R.id.ll_checkdate)
    LinearLayout ll_checkdate;

    private HotelReserveReqBean searchBean;
    private HotelReserveResponse priceResponse;

    @Override
    public void initView() {
        // Must run first, because the title, the date labels and the request all read their id and
        // dates from shareModel.
        shareModel = new Gson().fromJson(getIntent().getStringExtra("shareModel"), ShareInfo.class);

        manager = new TitleManager(HotelReserveActivity.this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("预订");
        manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
        manager.setRightTxt("选择日期", this);

        listView = (ListView) findViewById(R.id.hotel_reserve_listview);
        listView.setOnItemClickListener(this);

        tx_checkin.setText(TimeUtil.getDataAndWeek(shareModel.getCheckin()));
        tx_checkout.setText(TimeUtil.getDataAndWeek(shareModel.getCheckout()));

        ll_checkdate.setOnClickListener(this);

        // Runs after listView is found, because initAdapter binds the adapter to it.
        init();
    }

    private void init() {
        initAdapter();
        httpGetData();
    }

    /**
     * @Desc 网络的请求
     */
    private void httpGetData() {
        searchBean = new HotelReserveReqBean();
        searchBean.setId(shareModel.getId());
        // Check-in and check-out are held as millisecond timestamp strings and sent as yyyy-MM-dd
        // dates.
        searchBean.setCheckin(TimeUtil.timeStamp2DateStr(shareModel.getCheckin(), "yyyy-MM-dd"));
        searchBean.setCheckout(TimeUtil.timeStamp2DateStr(shareModel.getCheckout(), "yyyy-MM-dd"));
        HotelReserveRequest request = new HotelReserveRequest();
        request.setData(searchBean);
        HttpUtil.doPost(this, request.getParams(), new HttpHandler<BaseResponse>(
                this, httpHander, request));
    }


    public void initAdapter() {
        adapter = new CommonBaseAdapter<HotelPriceModel>(this, list, R.layout.adapter_hotelreserve_item) {

            @Override
            public void convert(CommonBaseViewHolder helper, HotelPriceModel item, int position) {
                helper.getConvertView().setBackgroundResource(R.drawable.tb_hotelprice_item_selector);

                helper.setText(R.id.tx_otatype, item.getOtaName());
                // A price of -1 marks an entry with no quoted price, shown with a maybe-available
                // hint in the colour fe5f5c.
                if (Integer.parseInt(item.getPrice()) == -1) {
                    helper.setText(R.id.tx_hint, "也许有房");
                    TxtColorSizeTool.setTxtColor((TextView) helper.getView(R.id.tx_hint), "fe5f5c");
                } else {
                    // For example, price 300 over 2 nights reads ￥300起/2晚, with price and nights
                    // coloured by setPriceColor.
                    helper.setText(R.id.tx_hint, "￥" + item.getPrice() + "起/" + item.getPriceDays() + "晚");
                    TxtColorSizeTool.setPriceColor((TextView) helper.getView(R.id.tx_hint), item.getPrice(), item.getPriceDays());
                }
            }

        };
        listView.setAdapter(adapter);
    }

    @Override
    public void httpOk(BaseResponse response) {
        if (response instanceof HotelReserveResponse) {
            priceResponse = (HotelReserveResponse) response;
            if (adapter == null) {
                initAdapter();
            }
            // Clearing before adding replaces the previous result instead of appending to it.
            list.clear();
            list.addAll(priceResponse.getData().getHotelPriceList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpError(int tag, BaseResponse response) {
        super.httpError(tag, response);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes through the adapter, so it matches the row as currently filled.
        HotelPriceModel hotelPriceModel = (HotelPriceModel) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("url", hotelPriceModel.getBookUrl());
        openActivity(WebView4ThirdActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_checkdate || v.getId() == R.id.ii_title_right_txt) {
            Intent intent = new Intent();
            intent.setClass(this, CheckTimeActivity.class);
            // The picked dates come back in onActivityResult below.
            this.startActivityForResult(intent,3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the picker returns data with a first date; without data, the shown dates
        // and prices stay as they were.
        if (data != null) {
            String firstDateStr = data.getStringExtra("firstDateStr");
            String lastDateStr = data.getStringExtra("lastDateStr");
            Log.d("checkin-out",firstDateStr +"-"+ lastDateStr);
            if(firstDateStr!=null ){
                tx_checkin.setText(TimeUtil.getDataAndWeek(firstDateStr));
                tx_checkout.setText(TimeUtil.getDataAndWeek(lastDateStr));

                // Whole nights between the two millisecond timestamps, e.g. 172800000 ms apart
                // divided by 86400000 ms per day gives 2.
                double dateDiff = Math.rint(( (Long.parseLong(lastDateStr)- Long.parseLong(firstDateStr))) / (24*60*60*1000) );
                tx_days.setText(String.valueOf((int)dateDiff));

                // Builds the same request as httpGetData but from the picked dates, while
                // shareModel keeps the original dates.
                searchBean = new HotelReserveReqBean();
                searchBean.setId(shareModel.getId());
                searchBean.setCheckin(TimeUtil.timeStamp2DateStr(firstDateStr, "yyyy-MM-dd"));
                searchBean.setCheckout(TimeUtil.timeStamp2DateStr(lastDateStr, "yyyy-MM-dd"));
                HotelReserveRequest request = new HotelReserveRequest();
                request.setData(searchBean);
                HttpUtil.doPost(this, request.getParams(), new HttpHandler<BaseResponse>(
                        this, httpHander, request));
            }
        }
    }
}
