/*
 * Shows a paged list of entries requested with type "2", supports pull-down refresh and load-more
 * at the bottom, and opens a detail page on tap. getDataTask posts the request with a mode code (1
 * for the first load, 2 for a refresh, 3 for the next page), and the response carries that code
 * back. BaseFrgment's handler then calls httpOk or httpError, which branch on the mode to replace,
 * refresh or extend the list. pageNo is shared between the bottom listener, the refresh callback
 * and the error path.
 */
package com.bratabex.jihe.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.MobileNumUtil;
import com.app_sdk.tool.TimeUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.model.BaoliaoModel;
import com.bratabex.jihe.model.PromStatusInfo;
import com.bratabex.jihe.request.BaoliaoListRequest;
import com.bratabex.jihe.respone.BaoliaoListResponse;
import com.bratabex.jihe.widget.DropDownListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaoliaoAllFrgment extends BaseFrgment implements DropDownListView.OnDropDownListener, AdapterView.OnItemClickListener {

    private CommonBaseAdapter adapter;
    private DropDownListView listView = null;
    private ArrayList<BaoliaoModel> list = new ArrayList<BaoliaoModel>();
    /**
     * Static, so every instance of this class shares one page counter; init resets it to 1.
     */
    private static int pageNo = 1;
    /**
     * Replaced in init by the promotion_list_pagesize string resource; Integer.parseInt throws
     * NumberFormatException if that string is not a number.
     */
    private static int pageCnt = 5;
    /**
     * Mode of the latest request; httpError reads this field, not its code argument, to decide
     * what to undo.
     */
    private int handerCode;
    private BaoliaoListResponse baoliaoResponse;
    /**
     * Remembers whether the footer is in its no-more state, so the footer style is reset only once
     * a full page arrives again.
     */
    private boolean listHasMore = true;

    public static Fragment newInstance(String data) {
        BaoliaoAllFrgment frg = new BaoliaoAllFrgment();
        Bundle bd = new Bundle();
        bd.putString("data", data);
        frg.setArguments(bd);
        return frg;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_baoliao_all, container, false);
        listView = (DropDownListView) v.findViewById(R.id.baoliao_listview);
        listView.setDropDownStyle(false);
        listView.setOnItemClickListener(this);
        // The page is advanced before the request is sent; the mode 3 branch of httpError steps it
        // back if the request fails.
        listView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNo++;
                getDataTask(3);
            }
        });
        init();
        return v;
    }

    public void init() {
        // BaseFrgment's handler hides this dialog when any reply or network error comes back.
        baseActivity.showDialog();
        pageCnt = Integer.parseInt(getResources().getString(R.string.promotion_list_pagesize));
        pageNo = 1;
        initAdapter();
        getDataTask(1);
    }

    /**
     * pageNo and pageCnt go out as strings, and handerCode is handed to the HttpHandler so that it
     * returns on the response.
     */
    public void getDataTask(int handerCode) {
        this.handerCode = handerCode;
        BaoliaoModel baoliaoModel = new BaoliaoModel();
        baoliaoModel.setType("2");
        baoliaoModel.setPageNo(Integer.toString(pageNo));
        baoliaoModel.setPageCnt(Integer.toString(pageCnt));
        BaoliaoListRequest baoliaoListRequest = new BaoliaoListRequest();
        baoliaoListRequest.setData(baoliaoModel);
        HttpUtil.doPost(baseActivity, baoliaoListRequest.getParams(), new HttpHandler(
                baseActivity, httpHander, baoliaoListRequest, handerCode));
    }

    public void initAdapter() {
        // Built over the fragment's own list, which httpOk clears and refills for modes 1 and 2.
        adapter = new CommonBaseAdapter<BaoliaoModel>(getActivity(), list, R.layout.adapter_baoliao_all_item) {
            @Override
            public void convert(CommonBaseViewHolder helper, BaoliaoModel item, int position) {
                helper.setText(R.id.baoliao_title, item.getTitle());
                // A nickname that MobileNumUtil recognises as a phone number is shown through
                // hidePhoneNum instead of in full.
                if (MobileNumUtil.isMobileNum(item.getNickName()))
                    helper.setText(R.id.baoliao_name, MobileNumUtil.hidePhoneNum(item.getNickName()));
                else
                    helper.setText(R.id.baoliao_name, item.getNickName());
                helper.setText(R.id.baoliao_likecount, item.getFavoritesCount());
                helper.setText(R.id.baoliao_desc, item.getReason());
                // createTime must be a decimal number string, because Long.parseLong throws
                // NumberFormatException otherwise; it is shown as month-day.
                helper.setText(R.id.baoliao_date, TimeUtil.getMonth(Long.parseLong(item.getCreateTime())) +
                        "-" + TimeUtil.getDay(Long.parseLong(item.getCreateTime())));
            }
        };
    }

    @Override
    public void httpOk(BaseResponse baseRespone) {
        if (baseRespone instanceof BaoliaoListResponse) {
            listView.setIsHttpError(false);
            baoliaoResponse = (BaoliaoListResponse) baseRespone;
            if (adapter == null) {
                initAdapter();
            }
            // A reply with fewer than 5 rows marks the end of the data; the threshold is the
            // literal 5, not pageCnt. For example, a reply of 3 rows switches the footer to no
            // more, and a later reply of 5 rows switches it back.
            if (((ArrayList) baoliaoResponse.getData().get("exhibitList")).size() < 5) {
                Log.d("hasMore", "no more");
                listHasMore = false;
                listView.setHasMore(listHasMore);
                listView.onBottomComplete();
            } else {
                if (!listHasMore) {
                    listHasMore = true;
                    listView.setHasMore(listHasMore);
                    listView.initOnBottomStyle();
                }
            }
            // Mode 1 attaches the adapter for the first time. Mode 2 replaces the rows in place
            // and ends the pull-down state. Mode 3 appends the page and ends the bottom loading
            // state.
            handerCode = baoliaoResponse.getHanderCode();
            switch (handerCode) {
                case 1: {
                    list.clear();
                    list.addAll((Collection) baoliaoResponse.getData().get("exhibitList"));
                    listView.setAdapter(adapter);
                    break;
                }
                case 2: {
                    list.clear();
                    list.addAll((Collection) baoliaoResponse.getData().get("exhibitList"));
                    adapter.notifyDataSetChanged();
                    listView.onDropDownComplete();
                    break;
                }
                case 3: {
                    adapter.appendData((List) baoliaoResponse.getData().get("exhibitList"));
                    listView.onBottomComplete();
                    break;
                }
                default:
                    break;
            }

        }
    }

    @Override
    public void httpError(int code, BaseResponse result) {
        super.httpError(code, result);
        if (adapter == null) {
            initAdapter();
        }
        switch (handerCode) {
            case 1: {
                listHasMore = false;
                listView.setHasMore(listHasMore);
                listView.onBottomComplete();
                // A failed first load still attaches the adapter, so the list view has one even
                // though no rows arrived.
                listView.setAdapter(adapter);
                break;
            }
            case 2: {
                listView.onDropDownComplete();
                break;
            }
            case 3: {
                listView.setIsHttpError(true);
                // Undoes the increment made by the bottom listener, so the next bottom tap asks
                // for the same page: a failed request for page 3 leaves pageNo at 2.
                pageNo--;
                listView.hideFooterView();
                listView.onBottomComplete();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        BaoliaoModel bliaoModel = (BaoliaoModel) adapterView.getItemAtPosition(i);
        // Only entries with a product id open the detail screen. The id is set on PromStatusInfo
        // and also appended as the id query parameter of the detail link, then passed as JSON
        // under "promStatusInfo".
        if (bliaoModel.getProId() != null) {
            Bundle bd = new Bundle();
            PromStatusInfo promStatusInfo = new PromStatusInfo();
            promStatusInfo.setId(bliaoModel.getProId());
            promStatusInfo.setDetailLink(JiheApplication.promotion_detail_link + "?id=" + bliaoModel.getProId());
            bd.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
            baseActivity.openActivity(WVPromDetailActivity.class, bd);
        }
    }

    @Override
    public void onDropDown() {
        // A refresh restarts from page 1 and uses mode 2, so httpOk replaces the rows rather than
        // appending.
        pageNo = 1;
        getDataTask(2);
    }


}
