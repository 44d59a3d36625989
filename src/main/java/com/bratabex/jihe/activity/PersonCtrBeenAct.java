/*
 * Lists the hotels the user has been to as a paged list loaded from the server. initView sets up
 * the title bar and a load-more listener, then init resets paging and sends the first request.
 * Each request stores its kind in handerCode, and httpOk or httpError use that kind to fill,
 * append or roll back the list held in data. Tapping a row opens the hotel's web detail page.
 */
package com.bratabex.jihe.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.bean.UserCenterBeanRequest;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.model.UserFavoriteInfo;
import com.bratabex.jihe.request.UserFavoriteRequest;
import com.bratabex.jihe.respone.UserFavoriteResponse;
import com.bratabex.jihe.tool.TxtColorSizeTool;
import com.bratabex.jihe.widget.DropDownListView;
import com.bratabex.jihe.tool.JiHeConstants;
import com.bratabex.jihe.tool.JiheUtil;

import java.util.ArrayList;

/**
 * 去过的酒店
 */
@ContentView(R.layout.view_personal_center_listview)
public class PersonCtrBeenAct extends BaseActivity implements AdapterView.OnItemClickListener{
    private String TAG = "PersonCtrBeenAct";

    @BrataBexView(R.id.tv_hint)
    TextView tv_hint;

    private DropDownListView listView;
    private CommonBaseAdapter adapter;
    private TitleManager manager;

    /**
     * These are static, so every instance of this activity shares them and they outlive it. init
     * resets pageCnt and pageNo on each start, while listHasMore keeps whatever the last response
     * set.
     */
    private static int pageCnt = 5;
    private static int pageNo  = 1;
    private static boolean listHasMore = true;

    /**
     * Backing list given to the adapter; clearing and refilling it changes what the list shows.
     */
    private ArrayList<UserFavoriteInfo> data = new ArrayList<>();
    /**
     * Kind of the latest request (first load, refresh or load more), kept so httpError can branch
     * on it.
     */
    private int handerCode;

    @Override
    public void initView() {
        listView = (DropDownListView)findViewById(R.id.listview);

        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("去过的酒店");
        manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);

        listView.setDropDownStyle(false);
        listView.setOnItemClickListener(this);
        // Reaching the bottom moves to the next page before requesting it; httpError undoes this
        // step if the request fails.
        listView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo += 1;
                getDataTask(JiheUtil.LOADMORE);
            }
        });

        init();
    }

    private void init(){
        showDialog();

        // Page size comes from a string resource, which must hold a plain integer or parseInt
        // throws.
        pageCnt = Integer.parseInt(getResources().getString(R.string.promotion_list_pagesize));
        pageNo = 1;
        initAdapter();

        getDataTask(JiheUtil.INIT_RETURN);

    }

    private void initAdapter(){
        if(adapter == null){
            adapter = new CommonBaseAdapter<UserFavoriteInfo>(this, data, R.layout.adapter_beento_hotel) {
                @Override
                public void convert(CommonBaseViewHolder helper, UserFavoriteInfo item, int position) {
                    ImageView image = (ImageView) helper.getView(R.id.iv_hotel);
                    imageLoader.displayImage(item.getImgLink(), image);

                    helper.setText(R.id.tv_hotel_name, item.getTitle());
                    // For example, price 399 and 2 days give ￥399起/2晚; setPriceColor then styles
                    // the price and day parts of that text.
                    helper.setText(R.id.tv_price, "￥" + item.getPriceInfo().getPrice() + "起/" + item.getPriceInfo().getPriceDays() + "晚");
                    TxtColorSizeTool.setPriceColor((TextView) helper.getView(R.id.tv_price), item.getPriceInfo().getPrice(),"666666",20,item.getPriceInfo().getPriceDays(),"666666",20);
                }
            };
        }
    }

    private void getDataTask(int handerType){
        this.handerCode = handerType;
        UserFavoriteRequest request = new UserFavoriteRequest();
        UserCenterBeanRequest bean = new UserCenterBeanRequest();
        // Page number and size are sent as strings, and the BEEN_TO type selects the visited-hotel
        // list.
        bean.setPageNo("" + pageNo);
        bean.setPageCnt("" + pageCnt);
        bean.setType(String.valueOf(JiHeConstants.BEEN_TO));
        request.setData(bean);
        // The handler carries handerCode with the request so the response comes back tagged with
        // its kind.
        HttpUtil.doPost(this, request.getParams(),new HttpHandler<UserFavoriteResponse>(this, httpHander, request, handerCode));

    }

    @Override
    public void httpOk(BaseResponse response) {
        if(response instanceof UserFavoriteResponse){
            listView.setIsHttpError(false);
            UserFavoriteResponse userFavoriteResp = (UserFavoriteResponse)response;

            // An empty first page swaps the list for a hint text; returning here also skips
            // super.httpOk.
            if(handerCode == JiheUtil.INIT_RETURN && userFavoriteResp.getData().getUserFavoriteInfoList().size() == 0){
                listView.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("亲还没有任何收藏，赶快去收藏自己喜欢的酒店吧！");
                return ;
            }

            listView.setHasMore(true);
            if(adapter == null){
                initAdapter();
            }

            // A page with fewer than five items counts as the last one, so loading more stops. A
            // full page after a short one turns loading back on and restores the bottom style. For
            // example, pages of 5, 5 and 3 stop after the third.
            if(userFavoriteResp.getData().getUserFavoriteInfoList().size()<5){
                Log.d("hasMore", "no more");
                listHasMore = false;
                listView.setHasMore(listHasMore);
                listView.onBottomComplete();

            }else{
                if(!listHasMore){
                    listHasMore = true;
                    listView.setHasMore(listHasMore);
                    listView.initOnBottomStyle();
                }

            }


            // A first load replaces data and attaches the adapter, a refresh replaces data in
            // place and notifies it, and load more appends.
            switch (response.getHanderCode()){
                case JiheUtil.INIT_RETURN://初次加载数据

                    data.clear();
                    data.addAll(userFavoriteResp.getData().getUserFavoriteInfoList());
                    listView.setAdapter(adapter);

                    break;
                case JiheUtil.DROPDOWN_REFESH:

                    data.clear();
                    data.addAll(userFavoriteResp.getData().getUserFavoriteInfoList());
                    adapter.notifyDataSetChanged();
                    listView.onDropDownComplete();
                    break;
                case JiheUtil.LOADMORE:

                    adapter.appendData(userFavoriteResp.getData().getUserFavoriteInfoList());
                    listView.onBottomComplete();

                    break;
            }

        }
        super.httpOk(response);
    }

    @Override
    public void httpError(int code, BaseResponse response) {
        super.httpError(code, response);

        if(adapter == null){
            initAdapter();
        }

        // Branches on the kind stored by the last getDataTask call.
        switch (handerCode){

            case JiheUtil.INIT_RETURN:

                // A failed first load still attaches the adapter, leaving an empty list with
                // load-more off.
                listHasMore = false;
                listView.setHasMore(listHasMore);

                listView.onBottomComplete();
                listView.setAdapter(adapter);

                break;
            case JiheUtil.DROPDOWN_REFESH:
                listView.onDropDownComplete();

                break;
            case JiheUtil.LOADMORE:
                listView.setIsHttpError(true);

                // Rolls the page back, for example from 3 to 2, so the next bottom request asks
                // for the same page again.
                pageNo -= 1;
                listView.hideFooterView();
                listView.onBottomComplete();

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserFavoriteInfo item = (UserFavoriteInfo)parent.getItemAtPosition(position);

        // Fills the item's share info with the item's id and link, then passes it as JSON to
        // WVHotelDetailActivity.
        ShareInfo shareModel = item.getShareInfo();
        shareModel.setId(item.getObjId().toString());
        shareModel.setDetailLink(item.getObjLink());
        Bundle bundle = new Bundle();
        bundle.putString("shareModel", new Gson().toJson(shareModel));
        openActivity(WVHotelDetailActivity.class,bundle);
    }
}
