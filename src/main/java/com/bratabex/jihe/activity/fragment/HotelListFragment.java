/*
 * Shows a paged list of hotels and lets the user mark hotels as wanted, using two kinds of POST
 * request whose replies come back through httpOk and httpError. A page request goes to a topic
 * endpoint when the "data" argument holds a topic id, and to a general search endpoint otherwise.
 * The first reply builds the adapter, a pull-down reply replaces the rows, and a bottom-click
 * reply appends the next page. handerCode records which page request is waiting, and it tells the
 * reply handlers how to merge rows and which list spinner to stop. A want tap stores its model in
 * tappedModels by hotel id, so the reply can find and update that model.
 */
package com.bratabex.jihe.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.image_config.CommonDisplayListener;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.WebViewActivity;
import com.bratabex.jihe.bean.HotelSearchReqBean;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.HotelModel;
import com.bratabex.jihe.model.ZanModel;
import com.bratabex.jihe.request.HotelSearchRequest;
import com.bratabex.jihe.request.ZanRequest;
import com.bratabex.jihe.respone.HotelResponse;
import com.bratabex.jihe.respone.ZanRespone;
import com.bratabex.jihe.tool.TxtColorSizeTool;
import com.bratabex.jihe.widget.CustomShapeImageView;
import com.bratabex.jihe.widget.DropDownListView;
import com.bratabex.jihe.tool.JiHeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotelListFragment extends BaseFrgment implements OnClickListener, DropDownListView.OnDropDownListener, OnItemClickListener {
    private DropDownListView listView = null;
    private HotelSearchReqBean hotelSearchReqBean = new HotelSearchReqBean();
    private HotelSearchRequest hotelSearchRequest = new HotelSearchRequest();
    private HotelResponse hotelResponse;
    private ArrayList<HotelModel> list = new ArrayList<HotelModel>();
    private CommonBaseAdapter adapter;

    /**
     * Static, so every instance of this fragment shares it; init overwrites it from a string
     * resource.
     */
    private static int pageCnt = 5; //多少条数据
    /**
     * Static and shared like pageCnt. init and onDropDown reset it to 1, a bottom click raises it,
     * and a failed next-page request lowers it again.
     */
    private static int pageNo = 1;//多少页
    /**
     * Read from the "data" argument in onCreateView; null sends the request to the general search
     * endpoint.
     */
    private String topicId;//假如有topid则按topic查找
    private TitleManager manager;
    //记录那个item是用户点过了
    private Map<String, Object> tappedModels = new HashMap<String, Object>();
    /**
     * 1 = first load, 2 = pull-down refresh, 3 = next page, 0 = no page request waits. httpOk
     * replaces the list only for 2 and appends otherwise. A want request's reply carries 99.
     */
    private int handerCode;

    /**
     * The string is stored under "data" and read back as topicId; passing null gives a search
     * without a topic.
     */
    public static Fragment newInstance(String data) {
        HotelListFragment fragment = new HotelListFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title manager is created here so that onCreateView can bind it to the inflated title
        // view.
        manager = new TitleManager(baseActivity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() returns null unless the fragment was made through newInstance, so this
        // line needs that path.
        topicId = getArguments().getString("data");
        View view = inflater.inflate(R.layout.view_pull_listview_dd, container, false);
        listView = (DropDownListView) view.findViewById(R.id.listview_dd);
        manager.init(view.findViewById(R.id.ilTitle));
        manager.changeTitle("酒店");
        listView.setOnDropDownListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page number is raised before the request; if it fails, httpError lowers it
                // again. For example, page 2 shown, click gives 3, failure gives 2.
                pageNo++;
                handerCode = 3;
                getDataTask();
            }
        });
        init();
        return view;
    }

    /**
     * The page-size resource must parse as an int, or parseInt throws NumberFormatException.
     */
    private void init() {
        // 初始化分页参数
        pageCnt = Integer.parseInt(getResources().getString(R.string.promotion_list_pagesize));
        pageNo = 1;
        handerCode = 1;
        getDataTask();
    }

    /**
     * The same bean and request objects are reused on every call, so page size and number are set
     * afresh each time. handerCode is handed to the HttpHandler, so the reply carries the code of
     * the request that caused it.
     */
    public void getDataTask() {
        hotelSearchReqBean.setPageCnt(Integer.toString(pageCnt));
        hotelSearchReqBean.setPageNo(Integer.toString(pageNo));
        if (topicId != null) {
            Log.i("topicId", topicId);
            hotelSearchReqBean.setTopicId(topicId);
            hotelSearchRequest.setServ_URL("leapp/le.topic.hotels");
            hotelSearchRequest.setData(hotelSearchReqBean);
            HttpUtil.doPost(baseActivity, hotelSearchRequest.getParams(), new HttpHandler<BaseResponse>(baseActivity, httpHander, hotelSearchRequest, handerCode));
        } else {
            hotelSearchRequest.setServ_URL("leapp/le.hotel.search");
            hotelSearchRequest.setData(hotelSearchReqBean);
            HttpUtil.doPost(baseActivity, hotelSearchRequest.getParams(), new HttpHandler<BaseResponse>(baseActivity, httpHander, hotelSearchRequest, handerCode));
        }
    }

    @Override
    public void httpOk(BaseResponse response) {
        // Page replies and want replies both come through here, told apart by their response type.
        if (response instanceof HotelResponse) {
            hotelResponse = (HotelResponse) response;
            // adapter is null until the first successful page reply.
            if (adapter != null) {
                if (handerCode == 2) {
                    list.clear();
                    list.addAll(hotelResponse.getData().getHotelList());
                    adapter.notifyDataSetChanged();
                    listView.onDropDownComplete();
                } else {
                    // Codes 1 and 3 both append once an adapter exists. For example, page 2 of 5
                    // rows makes a list of 10.
                    adapter.appendData(hotelResponse.getData().getHotelList());
                    listView.onBottomComplete();
                }
            } else {
                list.clear();
                list.addAll(hotelResponse.getData().getHotelList());
                // Each row binds image, promotion badge, brand icon, want button, price, distance
                // and brief from its model.
                adapter = new CommonBaseAdapter<HotelModel>(getActivity(), list, R.layout.adapter_hotel_item) {
                    @Override
                    public void convert(CommonBaseViewHolder helper, final HotelModel item, int position) {
                        helper.setImageByUrl(R.id.hotelItem_imageView, item.getImgLink());
                        baseActivity.imageLoader.displayImage(item.getImgLink(), (ImageView) helper.getView(R.id.hotelItem_imageView), animateFirstListener);
                        // Rows are recycled, so the badge is hidden first and shown only for a
                        // promotion.
                        helper.getView(R.id.hotelItem_Preferential).setVisibility(View.GONE);
                        // getHasPromotion() must not be null; "1" shows the badge, and any other
                        // value leaves it hidden.
                        if (item.getHasPromotion().equalsIgnoreCase("1")) {
                            helper.getView(R.id.hotelItem_Preferential).setVisibility(View.VISIBLE);
                        }
                        helper.setText(R.id.hotelItem_txt_title, item.getHotelName());
                        helper.setImageByUrl(R.id.hotelItem_brand, item.getBrandIcon());
                        ImageLoader.getInstance().displayImage(item.getBrandIcon(), (CustomShapeImageView) helper.getView(R.id.hotelItem_brand));
                        helper.getView(R.id.hotelItem_brand).setTag("http://www.baidu.com");
                        helper.getView(R.id.hotelItem_brand).setOnClickListener(HotelListFragment.this);
                        // The button is selected when the status is "1". The position tag lets
                        // onClick find the model in list.
                        helper.getView(R.id.hotelItem_wantto).setSelected(item.getUserWantStatus().equalsIgnoreCase("1"));
                        helper.getView(R.id.hotelItem_wantto).setTag(position);
                        helper.getView(R.id.hotelItem_wantto).setOnClickListener(HotelListFragment.this);
                        // The price label is built from the two price fields. For example, price
                        // 299 and 1 day give "￥299起/1晚".
                        helper.setText(R.id.hotelItem_txt_price, "￥" + item.getPriceInfo().getPrice() + "起/" + item.getPriceInfo().getPriceDays() + "晚");
                        TxtColorSizeTool.setPriceColor((TextView) helper.getView(R.id.hotelItem_txt_price), item.getPriceInfo().getPrice(), item.getPriceInfo().getPriceDays());
                        helper.setText(R.id.hotelItem_distdesc, item.getDistDesc());
                        helper.setText(R.id.hotelItem_brief, TxtColorSizeTool.cutString(item.getBrief(), 27, 2));
                    }

                };
                listView.setAdapter(adapter);
                // A pull-down after a failed first load is answered here too.
                listView.onDropDownComplete();
            }
            // Any hotel reply clears the code, so no page request is marked as waiting.
            handerCode = 0;
        } else if (response instanceof ZanRespone) {
            ZanRespone zanRespone = (ZanRespone) response;
            // Throws if the response id was never put in tappedModels, because get returns null.
            HotelModel model = (HotelModel) tappedModels.get(zanRespone.getData().getId());
            // The model is updated and the rows redrawn, so each button shows its model's status.
            model.setUserWantStatus(zanRespone.getData().getWantStatus());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpError(int type, BaseResponse response) {
        // The toast is shown for every failure, want requests included.
        baseActivity.showToast(getString(R.string.http_time_out));
        super.httpError(type, response);
        // A failed want request changed no model, so the rows show their unchanged status again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // A reply carries its request's code; a failed connection is the waiting page request's.
        int requestCode = response != null ? response.getHanderCode() : handerCode;
        if (requestCode == 2) {
            listView.onDropDownComplete();
        } else if (requestCode == 3) {
            // The failed page is asked for again at the next bottom click.
            pageNo--;
            listView.onBottomComplete();
        }
        // A want reply's failure leaves handerCode as it was, so a page request that is still
        // waiting keeps its code.
        if (requestCode != 99) {
            handerCode = 0;
        }
    }

    @Override
    public void onDropDown() {
        pageNo = 1;
        handerCode = 2;
        getDataTask();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same fixed address; the position and id are not used.
        Bundle bundle = new Bundle();
        bundle.putString("url", "http:www.baidu.com");
        baseActivity.openActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // Brand icons and want buttons share this listener and are told apart by view id.
        if (v.getId() == R.id.hotelItem_brand) {
            // The tag holds the fixed address set in convert.
            String brandLink = (String) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("url", brandLink);
            baseActivity.openActivity(WebViewActivity.class, bundle);
        } else if (v.getId() == R.id.hotelItem_wantto) {
            // convert stores the row position as an Integer tag, read back here through its string
            // form.
            int position = Integer.parseInt(v.getTag().toString());
            HotelModel model = list.get(position);
            tappedModels.put(model.getHotelId(), model);
            // The button is toggled before the request, from its shown status. The model changes
            // only when the response arrives.
            v.setSelected(!v.isSelected());
            httpSetZan(model.getHotelId());
        }
    }

    private ImageLoadingListener animateFirstListener = new CommonDisplayListener.AnimateFirstDisplayListener();

    /**
     * The request is sent with code 99, so its reply is handled as a want reply, not a page reply.
     */
    public void httpSetZan(String hotelID) {
        ZanModel model = new ZanModel();
        model.setId(hotelID);
        model.setType(String.valueOf(JiHeConstants.WANT_TO));
        ZanRequest zanRequest = new ZanRequest();
        zanRequest.setData(model);
        HttpUtil.doPost(baseActivity, zanRequest.getParams(), new HttpHandler<BaseResponse>(baseActivity, httpHander, zanRequest, 99));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the call to the superclass; it adds no behaviour.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
