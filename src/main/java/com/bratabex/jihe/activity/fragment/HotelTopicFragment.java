/*
 * Shows a paged list that mixes hotel, topic and advert rows, loads it through one POST request,
 * and lets the user mark a hotel as wanted. httpGetData records the request code in handerCode and
 * sends the page. httpOk or httpError reads that code back to choose between replacing the rows,
 * appending them or ending a pull-down refresh. pageNo, pageCnt and listHasMore are static, so
 * every instance of this fragment shares them. The want toggle runs apart from paging: onClick
 * stores the tapped model, httpSetZan sends code 99, and the reply updates that model before the
 * rows are redrawn.
 */
package com.bratabex.jihe.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.HotelListActivity;
import com.bratabex.jihe.activity.HotelSearchActivity;
import com.bratabex.jihe.activity.WVAdvertActivity;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.bean.HotelSearchReqBean;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.HotelTopicModel;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.model.ZanModel;
import com.bratabex.jihe.request.HotelTopicRequest;
import com.bratabex.jihe.request.ZanRequest;
import com.bratabex.jihe.respone.HotelTopicRespone;
import com.bratabex.jihe.respone.ZanRespone;
import com.bratabex.jihe.tool.TxtColorSizeTool;
import com.bratabex.jihe.widget.CustomShapeImageView;
import com.bratabex.jihe.widget.DropDownListView;
import com.bratabex.jihe.tool.JiHeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hotel tab showing three row types (hotel, topic, advert) from one paged request. Requests are
 * told apart by their code: 1 first load, 2 pull-down refresh, 3 next page, 99 want toggle.
 */
public class HotelTopicFragment extends BaseFrgment implements View.OnClickListener,
        DropDownListView.OnDropDownListener, AdapterView.OnItemClickListener {
    private DropDownListView mListView;
    private HotelTopicRespone hotelTopicRespone;
    /**
     * Page size sent with each request; init overwrites the default of 5 with the integer read
     * from R.string.promotion_list_pagesize.
     */
    private static int pageCnt = 5;
    /**
     * The 1-based page to request next: reset to 1 by init and onDropDown, raised by the bottom
     * listener, and lowered again by httpError if that load fails.
     */
    private static int pageNo = 1;
    /**
     * Turns false once a reply brings fewer than five items; httpOk turns it back on when a later
     * reply is full again.
     */
    private static boolean listHasMore = true;
    /**
     * Holds the code of the page request waiting for its reply, or 0 when none waits. httpError
     * falls back on it when a failure brings no reply to read the code from.
     */
    private int handerCode;
    /**
     * 该List用于存放和显示数据
     */
    private ArrayList<HotelTopicModel> data = new ArrayList<>();
    /**
     * adapter数据适配器
     */
    private CommonBaseAdapter adapter;
    private TitleManager manager;
    /**
     * Reused for every page request; only its page number and page size are rewritten before each
     * send.
     */
    private HotelSearchReqBean searchBean = new HotelSearchReqBean();
    /**
     * Maps hotel id to the row model that the want click was made on, so the reply updates that
     * model even after a refresh has replaced the rows.
     */
    private Map<String, Object> tappedModels = new HashMap<>();

    public static Fragment newInstance(String data) {
        HotelTopicFragment f = new HotelTopicFragment();
        Bundle args = new Bundle();

        args.putString("data", data);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate and kept for onCreateView, which binds it to the inflated
        // title bar.
        manager = new TitleManager(baseActivity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(baseActivity, R.layout.view_pull_listview_dd, null);
        manager.init(view.findViewById(R.id.ilTitle));
        manager.changeTitle("酒店");
        manager.setRightImage(R.drawable.search, this);
        mListView = (DropDownListView) view.findViewById(R.id.listview_dd);
        mListView.setOnDropDownListener(this);
        // Loads the next page: pageNo is raised before httpGetData reads it, so page 1 becomes 2,
        // and if that request fails httpError takes it back to 1 so the next try asks for page 2
        // again.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo++;
                httpGetData(3);
            }
        });
        mListView.setOnItemClickListener(this);
        init();
        return view;
    }

    private void init() {
        // Runs on every onCreateView, so a recreated view starts again from page 1, with a new
        // adapter and a first-load request (code 1).
        baseActivity.showDialog();
        // Integer.parseInt throws NumberFormatException if the resource text is not a whole
        // number.
        pageCnt = Integer.parseInt(getResources().getString(R.string.promotion_list_pagesize));
        pageNo = 1;
        initAdapter();
        httpGetData(1);
    }

    @Override
    public void onDropDown() {
        pageNo = 1;
        httpGetData(2);
    }

    private void httpGetData(int code) {
        // Kept so that httpError can still tell which load failed when no reply comes back;
        // HttpHandler is given the same code to return with the reply.
        handerCode = code;
        // Both values go out as strings, e.g. page 2 with size 10 is sent as "2" and "10".
        searchBean.setPageNo(Integer.toString(pageNo));
        searchBean.setPageCnt(Integer.toString(pageCnt));
        HotelTopicRequest hotelRequest = new HotelTopicRequest();
        hotelRequest.setData(searchBean);
        HttpUtil.doPost(baseActivity, hotelRequest.getParams(), new HttpHandler<>(baseActivity, httpHander, hotelRequest, handerCode));
    }

    public void initAdapter() {
        // The adapter is built on the data list, so clearing or filling data and then notifying
        // the adapter changes what the list shows.
        adapter = new CommonBaseAdapter<HotelTopicModel>(baseActivity, data, R.layout.adapter_hoteltopic_item) {
            @Override
            public void convert(CommonBaseViewHolder helper, final HotelTopicModel item, int position) {
                // All three sections are hidden first because row views are reused; only the one
                // that matches the item type is shown again, and an unknown type leaves the row
                // blank.
                helper.getView(R.id.hotel_rl).setVisibility(View.GONE);
                helper.getView(R.id.theme_rl).setVisibility(View.GONE);
                helper.getView(R.id.advert_rl).setVisibility(View.GONE);
                if (item.getListItemType().equalsIgnoreCase("hotel")) {
                    helper.getView(R.id.hotel_rl).setVisibility(View.VISIBLE);
                    helper.setImageByUrl(R.id.hotelItem_imageView, item.getImgLink());
                    baseActivity.imageLoader.displayImage(item.getImgLink(), (ImageView) helper.getView(R.id.hotelItem_imageView));
                    helper.getView(R.id.hotelItem_Preferential).setVisibility(View.GONE);
                    // The promotion badge shows only when hasPromotion is "1".
                    if (item.getHasPromotion().equalsIgnoreCase("1")) {
                        helper.getView(R.id.hotelItem_Preferential).setVisibility(View.VISIBLE);
                    }
                    // The want icon is selected when userWantStatus is "1"; the row position
                    // stored in its tag lets onClick find the model in data.
                    helper.getView(R.id.hotelItem_wantto).setSelected(item.getUserWantStatus().equalsIgnoreCase("1"));
                    helper.getView(R.id.hotelItem_wantto).setTag(position);
                    helper.getView(R.id.hotelItem_wantto).setOnClickListener(HotelTopicFragment.this);
                    helper.setText(R.id.hotelItem_txt_title, item.getHotelName());
                    CustomShapeImageView customShapeImageView = (CustomShapeImageView) helper.getView(R.id.hotelItem_brand);
                    ImageLoader.getInstance().displayImage(item.getBrandIcon(), customShapeImageView);
                    // The brand image carries the whole model, which onClick reads back to open
                    // the brand page.
                    helper.getView(R.id.hotelItem_brand).setTag(item);
                    helper.getView(R.id.hotelItem_brand).setOnClickListener(HotelTopicFragment.this);
                    // A price of "-1" shows a fixed text instead of a price. Otherwise price 300
                    // for 2 nights reads "￥300起/2晚", and TxtColorSizeTool.setPriceColor gets the
                    // same price and day count.
                    if (item.getPriceInfo().getPrice().equalsIgnoreCase("-1")) {
                        helper.setText(R.id.hotelItem_txt_price, "也许有房");
                    } else {
                        helper.setText(R.id.hotelItem_txt_price, "￥" + item.getPriceInfo().getPrice() + "起/" + item.getPriceInfo().getPriceDays() + "晚");
                        TxtColorSizeTool.setPriceColor((TextView) helper.getView(R.id.hotelItem_txt_price), item.getPriceInfo().getPrice(), item.getPriceInfo().getPriceDays());
                    }
                    helper.setText(R.id.hotelItem_distdesc, item.getDistDesc());
                    helper.setText(R.id.hotelItem_brief, item.getBrief());

                }
                else if (item.getListItemType().equalsIgnoreCase("topic")) {
                    helper.getView(R.id.theme_rl).setVisibility(View.VISIBLE);
                    helper.setImageByUrl(R.id.themeItem_imageView, item.getImgLink());
                    baseActivity.imageLoader.displayImage(item.getImgLink(), (ImageView) helper.getView(R.id.themeItem_imageView));
                    helper.setText(R.id.themeItem_title, item.getTitle());
                    // The description is the item count followed by a fixed suffix, e.g. 12 gives
                    // "12个主题酒店".
                    helper.setText(R.id.themeItem_desc, item.getItemCount() + "个主题酒店");
                }
                else if (item.getListItemType().equalsIgnoreCase("advert")) {
                    helper.getView(R.id.advert_rl).setVisibility(View.VISIBLE);
                    helper.setImageByUrl(R.id.advertItem_imageView, item.getImgurl());
                    baseActivity.imageLoader.displayImage(item.getImgurl(), (ImageView) helper.getView(R.id.advertItem_imageView));
                }
            }
        };
    }

    @Override
    public void httpOk(BaseResponse response) {
        // Replies are told apart by their type: page replies fill the list, and want replies
        // update one model.
        if (response instanceof HotelTopicRespone) {
            mListView.setIsHttpError(false);
            hotelTopicRespone = (HotelTopicRespone) response;
            // Has-more is switched on for every page reply; the size check below turns it off
            // again for a short page.
            mListView.setHasMore(true);
            handerCode = hotelTopicRespone.getHanderCode();
            if (adapter == null)
                initAdapter();
            // A reply with fewer than five items, e.g. 4, ends paging and closes the bottom
            // loader. Five or more keeps paging open, and reopens it if an earlier short reply had
            // closed it.
            if (hotelTopicRespone.getList().size() < 5) {
                listHasMore = false;
                mListView.setHasMore(listHasMore);
                mListView.onBottomComplete();
            } else {
                //数据还有的情况
                if (!listHasMore) {
                    listHasMore = true;
                    mListView.setHasMore(listHasMore);
                    mListView.initOnBottomStyle();
                }
            }
            // Code 1 attaches the adapter to the list for the first time. Code 2 swaps in the new
            // rows and ends the pull-down. Code 3 adds the rows after the current ones through the
            // adapter. Any other code changes no rows.
            switch (handerCode) {
                case 1:
                    data.clear();
                    data.addAll(hotelTopicRespone.getList());
                    mListView.setAdapter(adapter);
                    break;
                case 2:
                    data.clear();
                    data.addAll(hotelTopicRespone.getList());
                    adapter.notifyDataSetChanged();
                    mListView.onDropDownComplete();
                    break;
                case 3:
                    adapter.appendData(hotelTopicRespone.getList());
                    mListView.onBottomComplete();
                    break;
            }
            // Reset so that a later connection failure without a reply is not taken for this
            // finished request.
            handerCode = 0;

        }
        else if (response instanceof ZanRespone) {
            ZanRespone zanRespone = (ZanRespone) response;
            // The reply id is looked up in tappedModels, which onClick filled with the hotel id
            // that was sent.
            HotelTopicModel hotelTopicModel = (HotelTopicModel) tappedModels.get(zanRespone.getData().getId());
            hotelTopicModel.setUserWantStatus(zanRespone.getData().getWantStatus());
            // The rows are drawn again, so each icon shows its model's status.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void httpError(int code, BaseResponse response) {
        super.httpError(code, response);
        // A reply carries its request's code. A failed connection brings none and is taken for
        // the waiting page request, if there is one.
        int requestCode = response != null ? response.getHanderCode() : handerCode;
        // Failures of the want request (99) leave the list state as it is, and the rows are drawn
        // again from the unchanged models.
        if (requestCode == 99 || requestCode == 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Page failures mark the list as errored. The adapter is built if it is missing, so
            // the list can still be given one below.
            mListView.setIsHttpError(true);
            if (adapter == null) {
                initAdapter();

            }
            switch (requestCode) {
                case 1:
                    // A failed first load ends paging and attaches the adapter, so the list shows
                    // whatever rows data already holds.
                    listHasMore = false;
                    mListView.setHasMore(listHasMore);
                    mListView.setAdapter(adapter);
                    mListView.onBottomComplete();
                    break;
                case 2:
                    mListView.onDropDownComplete();
                    break;
                case 3:
                    // Undoes the raise made by the bottom listener, so the next bottom load asks
                    // for the same page again.
                    pageNo--;
                    mListView.hideFooterView();
                    mListView.onBottomComplete();
                    break;
            }
            // Cleared for the same reason as in httpOk.
            handerCode = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's type picks the screen to open; a type other than the three below does nothing.
        HotelTopicModel hotelTopicModel = (HotelTopicModel) parent.getItemAtPosition(position);
        if (hotelTopicModel.getListItemType().equalsIgnoreCase("hotel")) {
            //跳转到酒店详细
            ShareInfo shareModel = new ShareInfo();
            shareModel.setTitle(hotelTopicModel.getHotelName());
            shareModel.setId(hotelTopicModel.getHotelId());
            // The share link and the detail link are fixed base links with the hotel id appended
            // as the id query value, e.g. hotel 42 adds "?id=42".
            shareModel.setShareLink(JiheApplication.hotel_share_link + "?id=" + hotelTopicModel.getHotelId());
            shareModel.setImageUrl(hotelTopicModel.getImgLink());

            Bundle bundle = new Bundle();
            bundle.putString("url", JiheApplication.hotel_detail_link+"?id="+hotelTopicModel.getHotelId());
            // The share data reaches the detail screen as JSON under the key shareModel.
            bundle.putString("shareModel", new Gson().toJson(shareModel));

            baseActivity.openActivity(WVHotelDetailActivity.class, bundle);
        } else if (hotelTopicModel.getListItemType().equalsIgnoreCase("topic")) {
            //跳转到hotellist
            Log.i("topicId", hotelTopicModel.getTopicId());
            HotelSearchReqBean searchReqBean = new HotelSearchReqBean();
            // Only the topic id is set on a new search bean, which goes to HotelListActivity as
            // JSON under HotelSearchParams.
            searchReqBean.setTopicId(hotelTopicModel.getTopicId());
            Intent intent = new Intent();
            intent.putExtra("HotelSearchParams", new Gson().toJson(searchReqBean));
            intent.setClass(HotelTopicFragment.this.getActivity(), HotelListActivity.class);
            startActivity(intent);
        } else if (hotelTopicModel.getListItemType().equalsIgnoreCase("advert")) {
            //跳转到广告h5
            ShareInfo shareModel = new ShareInfo();
            shareModel.setTitle(hotelTopicModel.getShareTitle());
            shareModel.setId(hotelTopicModel.getId());
            shareModel.setShareLink(hotelTopicModel.getShareUrl());
            shareModel.setImageUrl(hotelTopicModel.getShareImg());

            Bundle bundle = new Bundle();
            // Adverts open their own page URL, and their share data is taken straight from the
            // row.
            bundle.putString("url", hotelTopicModel.getH5url());
            bundle.putString("shareModel", new Gson().toJson(shareModel));
            baseActivity.openActivity(WVAdvertActivity.class, bundle);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hotelItem_brand) {
            HotelTopicModel item = (HotelTopicModel) v.getTag();
            // A brand id of "0" opens nothing; any other id opens the brand page, and its share
            // link carries the same id.
            if (!item.getBrandId().equalsIgnoreCase("0")) {
                String brandLink = JiheApplication.brand_detail_link + "?id=" + item.getBrandId();
                Log.d("brandLink",brandLink);
                ShareInfo shareModel = new ShareInfo();
                shareModel.setTitle(getString(R.string.brand_share_title));
                shareModel.setShareLink(JiheApplication.brand_share_link + "?id=" + item.getBrandId());
                shareModel.setImageUrl(item.getBrandIcon());
                Bundle bundle = new Bundle();
                bundle.putString("url", brandLink);
                bundle.putString("shareModel", new Gson().toJson(shareModel));
                baseActivity.openActivity(WVBrandDetailActivity.class, bundle);
            }
        } else if (v.getId() == R.id.hotelItem_wantto) {
            //赞或星
            int positionIndex = Integer.parseInt(v.getTag().toString());
            // The index comes from the tag that convert set on the icon, so it is the row's
            // position in data.
            final HotelTopicModel hotelTopicModel = data.get(positionIndex);
            tappedModels.put(hotelTopicModel.getHotelId(), hotelTopicModel);
            // The icon flips right away from its shown state. The model itself changes only when
            // the reply arrives in httpOk.
            v.setSelected(!v.isSelected());
            httpSetZan(hotelTopicModel.getHotelId());
        } else if (v.getId() == R.id.ii_title_right) {
            Bundle b = new Bundle();
            b.putBoolean("isList", true);
            baseActivity.openActivity(HotelSearchActivity.class, b);
        }
    }

    public void httpSetZan(String id) {
        ZanModel model = new ZanModel();
        model.setId(id);
        // The type is the WANT_TO constant, sent as its decimal string.
        model.setType(String.valueOf(JiHeConstants.WANT_TO));
        ZanRequest zanRequest = new ZanRequest();
        zanRequest.setData(model);
        // 99 marks the want request and comes back in its reply; handerCode stays the page
        // request's.
        HttpUtil.doPost(baseActivity, zanRequest.getParams(), new HttpHandler<>(baseActivity, httpHander, zanRequest, 99));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
