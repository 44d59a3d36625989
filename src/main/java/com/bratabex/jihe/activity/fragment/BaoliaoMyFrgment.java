/*
 * Lists the entries requested with type "1" page by page, showing for each one a
 * confirmation-status image and hint looked up by name. It supports pull-down refresh and
 * load-more at the bottom. getDataTask sends a mode code (1 for the first load, 2 for a refresh, 3
 * for the next page) that BaseFrgment's handler returns through httpOk or httpError. Those
 * callbacks use the code to decide whether to rebuild, refresh or append the rows, or what to roll
 * back after a failure.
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

public class BaoliaoMyFrgment extends BaseFrgment implements DropDownListView.OnDropDownListener, AdapterView.OnItemClickListener {

    private CommonBaseAdapter adapter;
    private DropDownListView listView = null;
    private ArrayList<BaoliaoModel> list = new ArrayList<BaoliaoModel>();
    /**
     * Static, so every instance of this class reads and writes one page counter; init puts it back
     * to 1.
     */
    private static int pageNo = 1;
    /**
     * init overwrites this from the promotion_list_pagesize string resource, and Integer.parseInt
     * fails with NumberFormatException on a non-numeric value.
     */
    private static int pageCnt = 5;
    /**
     * Holds the mode of the most recent request; the error path switches on this field rather than
     * on the code it receives.
     */
    private int handerCode;
    private BaoliaoListResponse baoliaoResponse;
    /**
     * True while more pages are expected; the footer is restored only when it flips from false
     * back to true.
     */
    private boolean listHasMore = true;

    public static Fragment newInstance(String data) {
        BaoliaoMyFrgment frg = new BaoliaoMyFrgment();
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
        View v = inflater.inflate(R.layout.frg_baoliao_my, container, false);
        listView = (DropDownListView) v.findViewById(R.id.baoliao_listview);
        listView.setDropDownStyle(false);
        listView.setOnItemClickListener(this);
        // pageNo is incremented before sending, and a failed mode 3 request decrements it again.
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
        // The handler in BaseFrgment dismisses this dialog on every reply or network error.
        baseActivity.showDialog();
        pageCnt = Integer.parseInt(getResources().getString(R.string.promotion_list_pagesize));
        pageNo = 1;
        initAdapter();
        getDataTask(1);
    }

    /**
     * The request carries pageNo and pageCnt as strings, and handerCode travels with the
     * HttpHandler so that the response reports it back.
     */
    public void getDataTask(int handerCode) {
        this.handerCode = handerCode;
        BaoliaoModel baoliaoModel = new BaoliaoModel();
        baoliaoModel.setType("1");
        baoliaoModel.setPageNo(Integer.toString(pageNo));
        baoliaoModel.setPageCnt(Integer.toString(pageCnt));
        BaoliaoListRequest baoliaoListRequest = new BaoliaoListRequest();
        baoliaoListRequest.setData(baoliaoModel);
        HttpUtil.doPost(baseActivity, baoliaoListRequest.getParams(), new HttpHandler(
                baseActivity, httpHander, baoliaoListRequest, handerCode));
    }

    public void initAdapter() {
        // Adapter over this fragment's list; modes 1 and 2 clear and refill that list before the
        // rows are drawn.
        adapter = new CommonBaseAdapter<BaoliaoModel>(getActivity(), list, R.layout.adapter_baoliao_my_item) {
            @Override
            public void convert(CommonBaseViewHolder helper, BaoliaoModel item, int position) {
                helper.setText(R.id.baoliao_title, item.getTitle());
                helper.setText(R.id.baoliao_desc, item.getReason());
                // createTime is parsed with Long.parseLong, so it must be a decimal number string;
                // the row shows it as month-day.
                helper.setText(R.id.baoliao_date, TimeUtil.getMonth(Long.parseLong(item.getCreateTime())) +
                        "-" + TimeUtil.getDay(Long.parseLong(item.getCreateTime())));

                // The drawable is found by name from the confirm status: a status of 2 looks up
                // baoliao_confirmstatus_2. getIdentifier returns 0 when no such resource exists,
                // and then the image is not set here.
                int picID = baseActivity.getResources().getIdentifier("baoliao_confirmstatus_" + item.getConfirmStatus(), "drawable", baseActivity.getPackageName());
                if (picID > 0) {
                    helper.setImageResource(R.id.baoliao_notice_img, picID);
                }

                // The hint text is resolved the same way from a string resource named
                // baoliao_confirm_status_ plus the status; if none matches, the title is not set
                // here.
                int hintID = baseActivity.getResources().getIdentifier("baoliao_confirm_status_" + item.getConfirmStatus(), "string", baseActivity.getPackageName());
                if (hintID > 0) {
                    helper.setText(R.id.baoliao_notice_title, getString(hintID));
                }

                // Hidden first on every bind, because rows are recycled; it is shown again only
                // when info is non-null and non-empty.
                helper.getView(R.id.baoliao_notice_content).setVisibility(View.GONE);

                if (item.getInfo() != null && item.getInfo().length() > 0) {
                    helper.getView(R.id.baoliao_notice_content).setVisibility(View.VISIBLE);
                    helper.setText(R.id.baoliao_notice_content, item.getInfo());
                }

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
            // Fewer than 5 rows in a reply is taken as the last page; the comparison uses the
            // literal 5, not pageCnt. For example, 4 rows set the footer to no more, and a later
            // reply of 5 rows restores the bottom style.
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
            // Mode 1 attaches the adapter, mode 2 swaps the rows and ends the pull-down state, and
            // mode 3 appends the new page through the adapter and ends the bottom loading state.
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
                // Even a failed first load attaches the adapter, so the list view is never left
                // without one.
                listView.setAdapter(adapter);
                break;
            }
            case 2: {
                listView.onDropDownComplete();
                break;
            }
            case 3: {
                listView.setIsHttpError(true);
                // Rolls back the increment from the bottom listener, so the next tap retries the
                // same page: a failed page 4 request leaves pageNo at 3.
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
        // The detail screen opens only when shareInfo is non-null, though the link it builds uses
        // the product id, both on PromStatusInfo and as the id query parameter, passed as JSON
        // under "promStatusInfo".
        if (bliaoModel.getShareInfo() != null) {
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
        // A refresh starts again at page 1 and uses mode 2, so the rows are replaced rather than
        // extended.
        pageNo = 1;
        getDataTask(2);
    }


}
