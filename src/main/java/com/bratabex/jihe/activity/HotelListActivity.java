/*
 * Shows the hotels that match search parameters passed in as JSON, a page at a time, in a list
 * with pull-down refresh and a load-more footer. From a row the user can favourite a hotel or open
 * its detail or brand page. Every page request goes through getDataTask, which records its code in
 * handerCode. httpOk and httpError branch on that code to fill, append to or replace the list and
 * to set the footer. Favourite taps send a separate request, whose reply updates the tapped model.
 * pageNo, pageCnt and listHasMore are static, so they outlive a single screen; init resets only
 * the first two.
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
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.bean.HotelSearchReqBean;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.HotelModel;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.model.ZanModel;
import com.bratabex.jihe.request.HotelSearchRequest;
import com.bratabex.jihe.request.ZanRequest;
import com.bratabex.jihe.respone.HotelResponse;
import com.bratabex.jihe.respone.ZanRespone;
import com.bratabex.jihe.tool.TxtColorSizeTool;
import com.bratabex.jihe.widget.CustomShapeImageView;
import com.bratabex.jihe.widget.DropDownListView;
import com.bratabex.jihe.tool.JiHeConstants;
import com.bratabex.jihe.tool.JiheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Paged hotel list. Request code 1 is the first load, 2 is a pull-down refresh, 3 is load more, and
 * 99 is a favourite toggle.
 */
@ContentView(R.layout.view_pull_listview_dd)
public class HotelListActivity extends BaseActivity implements View.OnClickListener, DropDownListView.OnDropDownListener, AdapterView.OnItemClickListener {

    /**
     * Page size sent with each request. init replaces it with the number in the
     * promotion_list_pagesize string.
     */
    private static int pageCnt = 5;// 每页数量
    /**
     * Page to send next. A load-more tap raises it before requesting, and httpError lowers it
     * again if that load fails. init and onDropDown reset it to 1.
     */
    private static int pageNo = 1;// 页码

    private TitleManager manager;
    private DropDownListView listView = null;
    private CommonBaseAdapter adapter;
    private HotelSearchReqBean hotelSearchReqBean = new HotelSearchReqBean();
    private HotelSearchRequest hotelSearchRequest = new HotelSearchRequest();
    private HotelResponse hotelResponse;
    /**
     * Code of the page request in flight, or 0 when none is waiting. httpError falls back to it
     * when a failure brings no response.
     */
    private int handerCode;
    /**
     * Backing list for the adapter. The first load and a refresh clear and refill this same
     * object, and heart taps look rows up in it by position.
     */
    private ArrayList<HotelModel> list = new ArrayList<>();
    private static boolean listHasMore = true;
    /**
     * Maps a hotel id to its row model for heart taps; a second tap on the same hotel replaces the
     * entry.
     */
    private Map<String, Object> tappedModels = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the instance already exists whenever initView calls
        // init on it.
        manager = new TitleManager(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Replaces the default bean with the search parameters the caller put in the
        // HotelSearchParams extra; getDataTask then adds paging to it.
        hotelSearchReqBean = new Gson().fromJson(getIntent().getStringExtra("HotelSearchParams"), HotelSearchReqBean.class);
        listView = (DropDownListView) findViewById(R.id.listview_dd);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("酒店");
        manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
        listView.setOnDropDownListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnBottomListener(new View.OnClickListener() {// 点击加载更多
            @Override
            public void onClick(View v) {
                // Raises the page first. If this load fails, httpError lowers it again, for
                // example from 3 back to 2, so the next tap asks for the same page.
                pageNo++;
                getDataTask(JiheUtil.LOADMORE);
            }
        });
        init();
    }

    private void init() {
        // Resets paging for a first load: the page size is read again from resources and pageNo
        // goes to 1 before code INIT_RETURN is sent.
        showDialog();
        pageCnt = Integer.parseInt(getResources().getString(
                R.string.promotion_list_pagesize));
        pageNo = 1;
        getDataTask(JiheUtil.INIT_RETURN);
    }

    public void getDataTask(int code) {
        // The code is kept here and is also given to the HttpHandler. The reply carries it back in
        // getHanderCode, which httpOk switches on. A newer call overwrites the code of one still
        // in flight.
        handerCode = code;
        hotelSearchReqBean.setPageCnt(Integer.toString(pageCnt));
        hotelSearchReqBean.setPageNo(Integer.toString(pageNo));
        hotelSearchRequest.setServ_URL("leapp/le.topic.hotels");
        hotelSearchRequest.setData(hotelSearchReqBean);
        HttpUtil.doPost(this, hotelSearchRequest.getParams(),
                new HttpHandler(this, httpHander, hotelSearchRequest, handerCode));
    }

    public void initAdapter() {
        adapter = new CommonBaseAdapter<HotelModel>(HotelListActivity.this, list, R.layout.adapter_hotel_item) {
            @Override
            public void convert(CommonBaseViewHolder helper, HotelModel item, int position) {
                helper.setImageByUrl(R.id.hotelItem_imageView, item.getImgLink());
                imageLoader.displayImage(item.getImgLink(), (ImageView) helper.getView(R.id.hotelItem_imageView));
                // The badge is hidden first and shown only when hasPromotion is 1, so a reused row
                // never keeps a badge from another hotel.
                helper.getView(R.id.hotelItem_Preferential).setVisibility(View.GONE);
                if (item.getHasPromotion().equalsIgnoreCase("1")) {
                    helper.getView(R.id.hotelItem_Preferential).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.hotelItem_txt_title, item.getHotelName());
                helper.setImageByUrl(R.id.hotelItem_brand, item.getBrandIcon());
                ImageLoader.getInstance().displayImage(item.getBrandIcon(), (CustomShapeImageView) helper.getView(R.id.hotelItem_brand));
                // The brand icon carries its model and the heart carries its position. onClick
                // reads these tags to know which hotel was tapped.
                helper.getView(R.id.hotelItem_brand).setTag(item);
                helper.getView(R.id.hotelItem_brand).setOnClickListener(HotelListActivity.this);
                // The heart shows as selected when userWantStatus is 1.
                helper.getView(R.id.hotelItem_wantto).setSelected(item.getUserWantStatus().equalsIgnoreCase("1"));
                helper.getView(R.id.hotelItem_wantto).setTag(position);
                helper.getView(R.id.hotelItem_wantto).setOnClickListener(HotelListActivity.this);

                // A price of -1 shows a fixed text instead of a price. Any other value gives, for
                // price 199 over 2 nights, ￥199起/2晚, which TxtColorSizeTool then colours.
                if (item.getPriceInfo().getPrice().equalsIgnoreCase("-1")) {
                    helper.setText(R.id.hotelItem_txt_price, "也许有房");
                } else {
                    helper.setText(R.id.hotelItem_txt_price, "￥" + item.getPriceInfo().getPrice() + "起/" + item.getPriceInfo().getPriceDays() + "晚");
                    TxtColorSizeTool.setPriceColor((TextView) helper.getView(R.id.hotelItem_txt_price), item.getPriceInfo().getPrice(), item.getPriceInfo().getPriceDays());
                }
                helper.setText(R.id.hotelItem_distdesc, item.getDistDesc());
                helper.setText(R.id.hotelItem_brief, item.getBrief());
            }
        };
    }

    @Override
    public void httpOk(BaseResponse response) {
        if (response instanceof HotelResponse) {//获取酒店列表
            listView.setIsHttpError(false);
            listView.setHasMore(true);//显示加载更多页脚
            hotelResponse = (HotelResponse) response;
            handerCode = hotelResponse.getHanderCode();
            // Built on the first reply, so it exists before any branch below uses it.
            if (adapter == null) {
                initAdapter();
            }
            // The footer is set from the size of this reply alone. A reply of 3 hotels marks the
            // end, while 5 or more turns load-more back on if an earlier page had turned it off.
            if (hotelResponse.getData().getHotelList().size() < 5) {//没有更多数据不再加载更多
                Log.d("hasMore", "no more");
                listHasMore = false;
                listView.setHasMore(listHasMore);
                listView.onBottomComplete();
            } else {
                if (!listHasMore) {//之前没有更多数据
                    listHasMore = true;
                    listView.setHasMore(listHasMore);
                    listView.initOnBottomStyle();
                }
            }
            switch (handerCode) {//1：初始化，2：下拉刷新，3：加载更多
                case JiheUtil.INIT_RETURN:
                    list.clear();
                    list.addAll(hotelResponse.getData().getHotelList());
                    // The adapter is attached to the list only here, on the first page; later
                    // replies reuse it.
                    listView.setAdapter(adapter);
                    break;
                case JiheUtil.LOADMORE://加载更多
                    // Appends through the adapter rather than through list, then closes the
                    // footer's loading state.
                    adapter.appendData(hotelResponse.getData().getHotelList());
                    listView.onBottomComplete();
                    break;
                case JiheUtil.DROPDOWN_REFESH:
                    // A refresh keeps the same list object, so the adapter shows the new page
                    // after notifyDataSetChanged.
                    list.clear();
                    list.addAll(hotelResponse.getData().getHotelList());
                    adapter.notifyDataSetChanged();
                    listView.onDropDownComplete();
                    break;
            }
            // No page request waits now.
            handerCode = 0;
        } else if (response instanceof ZanRespone) {//收藏酒店
            ZanRespone zanRespone = (ZanRespone) response;
            // Maps the hotel id back to the row model stored when the heart was tapped. The id
            // must be in tappedModels.
            HotelModel model = (HotelModel) tappedModels.get(zanRespone.getData().getId());
            // The model is updated and the rows redrawn, so each heart shows its model's status.
            model.setUserWantStatus(zanRespone.getData().getWantStatus());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpError(int httpHandlerFlag, BaseResponse response) {
        super.httpError(httpHandlerFlag, response);
        // A reply carries its request's code; a failed connection is the waiting page request's.
        int requestCode = response != null ? response.getHanderCode() : handerCode;
        // 99 marks a favourite request. Its failure leaves the list and footer untouched, and the
        // hearts show the unchanged models again.
        if (requestCode == 99 || requestCode == 0) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setIsHttpError(true);
            // The adapter may not exist yet if the first load failed. It is built here so the
            // empty list can still be attached.
            if (adapter == null) {
                initAdapter();
            }
            switch (requestCode) {
                // A failed first load turns the footer off and attaches the empty list; a failed
                // refresh only ends the pull-down.
                case JiheUtil.INIT_RETURN:
                    listHasMore = false;
                    listView.setHasMore(listHasMore);
                    listView.onBottomComplete();
                    listView.setAdapter(adapter);
                    break;
                case JiheUtil.DROPDOWN_REFESH:
                    listView.onDropDownComplete();
                    break;
                case JiheUtil.LOADMORE:
                    // Undoes the increment made by the footer tap, so pageNo again names the last
                    // page shown.
                    pageNo--;
                    listView.hideFooterView();
                    listView.onBottomComplete();
                    break;
            }
            handerCode = 0;
        }
    }

    @Override
    public void onDropDown() {
        // A refresh restarts paging at page 1, and its reply replaces the whole list.
        pageNo = 1;
        getDataTask(JiheUtil.DROPDOWN_REFESH);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's model supplies the hotel id. For id 42 the detail page gets hotel_detail_link
        // + ?id=42, and the share info is passed along as JSON.
        HotelModel hotelModel = (HotelModel) parent.getItemAtPosition(position);
        ShareInfo shareModel = new ShareInfo();
        shareModel.setTitle(hotelModel.getHotelName());
        shareModel.setId(hotelModel.getHotelId());
        shareModel.setShareLink(JiheApplication.hotel_share_link + "?id=" + hotelModel.getHotelId());
        shareModel.setImageUrl(hotelModel.getImgLink());
        Bundle bundle = new Bundle();
        bundle.putString("url", JiheApplication.hotel_detail_link + "?id=" + hotelModel.getHotelId());
        bundle.putString("shareModel", new Gson().toJson(shareModel));
        openActivity(WVHotelDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hotelItem_brand) {//跳转品牌详情
            HotelModel hotelModel = (HotelModel) v.getTag();
            // A brand id of 0 opens nothing.
            if (!hotelModel.getBrandId().equalsIgnoreCase("0")) {//品牌id不为0时跳转品牌详情页
                String brandLink = JiheApplication
                        .brand_detail_link
                        + "?id="
                        + hotelModel
                        .getBrandId();
                Log.d("brandLink", brandLink);
                ShareInfo shareModel = new ShareInfo();
                shareModel.setTitle(getString(R.string.brand_share_title));
                shareModel.setShareLink(JiheApplication.brand_share_link + "?id=" + hotelModel.getBrandId());
                shareModel.setImageUrl(hotelModel.getBrandIcon());
                Bundle bundle = new Bundle();
                bundle.putString("url", brandLink);
                bundle.putString("shareModel", new Gson().toJson(shareModel));
                openActivity(WVBrandDetailActivity.class, bundle);
            }
        } else if (v.getId() == R.id.hotelItem_wantto) {//收藏酒店
            // The tag holds the row position set in convert. It indexes list, so that position
            // must still be in list when the heart is tapped.
            int postion = Integer.parseInt(v.getTag().toString());
            HotelModel hotelModel = list.get(postion);
            tappedModels.put(hotelModel.getHotelId(), hotelModel);
            // The new state is the inverse of the shown one. The view changes at once, and the
            // model changes only when the reply arrives in httpOk.
            boolean wantStauts = !v.isSelected();
            v.setSelected(wantStauts);
            httpSetZan(hotelModel.getHotelId());
        }
    }

    public void httpSetZan(String id) {
        ZanModel zanModel = new ZanModel();
        zanModel.setId(id);
        // The request names the hotel and the WANT_TO type. The reply returns the id and the new
        // status, which httpOk applies to the stored model.
        zanModel.setType(String.valueOf(JiHeConstants.WANT_TO));
        ZanRequest zanRequest = new ZanRequest();
        zanRequest.setData(zanModel);
        // 99 comes back in the reply, so httpError skips the list handling for it.
        HttpUtil.doPost(this, zanRequest.getParams(),
                new HttpHandler(this, httpHander, zanRequest, 99));
    }

    @Override
    public void onBackPressed() {
        // Closes the screen before the default back handling runs.
        finish();
        super.onBackPressed();
    }
}
