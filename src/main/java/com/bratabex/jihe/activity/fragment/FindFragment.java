/*
 * Fetches pages of promotions through HttpUtil.doPost and binds them with a CommonBaseAdapter;
 * every reply reaches httpOk or httpError, which branch on the code the request's HttpHandler was
 * given. Paging moves pageNo forward or back to 1 before each request and steps it back when a
 * load-more fails. Like taps record the tapped model, send their own request, and on reply patch
 * the model and the one visible row instead of rebinding the list. Item taps open a promotion
 * detail screen and remember the row so a returned like status can be written back. The title's
 * right icon opens the search screen.
 */
package com.bratabex.jihe.activity.fragment;

import android.app.Activity;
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
import com.app_sdk.tool.TimeUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.PromSearchActivity;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.bean.PromSearchReqBean;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.PromStatusInfo;
import com.bratabex.jihe.model.PromotionModel;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.model.ZanModel;
import com.bratabex.jihe.request.PromSearchRequest;
import com.bratabex.jihe.request.ZanRequest;
import com.bratabex.jihe.respone.PromSearchResp;
import com.bratabex.jihe.respone.ZanRespone;
import com.bratabex.jihe.tool.TxtColorSizeTool;
import com.bratabex.jihe.widget.CustomShapeImageView;
import com.bratabex.jihe.widget.DropDownListView;
import com.bratabex.jihe.tool.JiHeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Promotion list with pull-to-refresh, load-more at the bottom, and like toggles. handerCode marks
 * the outstanding list request: 1 first load, 2 pull refresh, 3 load more, 4 search, 0 none. A
 * like request's reply carries 99.
 */
public class FindFragment extends BaseFrgment implements View.OnClickListener, DropDownListView.OnDropDownListener, AdapterView.OnItemClickListener {

    private PromSearchResp promResponse;
    private TitleManager manager;
    private DropDownListView listView = null;
    private PromSearchReqBean searchBean = new PromSearchReqBean();
    private ArrayList<PromotionModel> list = new ArrayList<PromotionModel>();
    /**
     * Static, so page size and page number are shared by every FindFragment instance; init
     * overwrites pageCnt from the promotion_list_pagesize string resource and resets pageNo to 1.
     */
    private static int pageCnt = 5;
    private static int pageNo = 1;


    private CommonBaseAdapter adapter;
    /**
     * Set by getDataTask and reset to 0 once a list reply or list failure has been handled.
     */
    private int handerCode;
    /**
     * Index into list of the last tapped row, with header views subtracted; onActivityResult
     * writes the returned like status there.
     */
    private int clickItemIndex;
    /**
     * Promotion id to the model whose like button was tapped, so the like reply can find its model
     * again.
     */
    private Map<String, Object> tappedModels = new HashMap<>();

    /**
     * Mirrors the list view's load-more state so httpOk resets the bottom style only when paging
     * turns back on.
     */
    private boolean listHasMore = true;

    public static Fragment newInstance(String data){
        FindFragment f = new FindFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        manager = new TitleManager(baseActivity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pull_listview_dd, container, false);
        listView = (DropDownListView) view.findViewById(R.id.listview_dd);
        manager.init(view.findViewById(R.id.ilTitle));
        manager.setRightImage(R.drawable.search,this);
        manager.changeTitle("优惠");
        listView.setOnDropDownListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageNo moves forward before the request; httpError steps it back if that page
                // fails, so the next try asks for the same page.
                pageNo++;
                getDataTask(3);
            }
        });
        init();
        return view;
    }

    private void init() {
        baseActivity.showDialog();
        // Integer.parseInt throws NumberFormatException if the resource is not a whole number.
        pageCnt = Integer.parseInt(getResources().getString(R.string.promotion_list_pagesize));
        pageNo = 1;
        initAdapter();
        getDataTask(1);
    }

    public void initAdapter() {
        // Binds each PromotionModel into adapter_promotion_item; convert runs for every shown row,
        // recycled ones included, so each view it touches is set again on every call.
        adapter = new CommonBaseAdapter<PromotionModel>(getActivity(), list, R.layout.adapter_promotion_item) {

            @Override
            public void convert(CommonBaseViewHolder helper, PromotionModel item, int position) {
                //图片
                helper.setImageByUrl(R.id.promfindItem_imageView, item.getImageUrl());
                baseActivity.imageLoader.displayImage(item.getImageUrl(), (ImageView)helper.getView(R.id.promfindItem_imageView));
                //标题
                helper.setText(R.id.promfindItem_txt_title , TxtColorSizeTool.cutString(item.getTitle(),33 ,1));
                //评价Icon
                int zanId = baseActivity.getResources().getIdentifier("zan_" + item.getGrade(), "drawable", baseActivity.getPackageName());
                // The grade drawable is looked up by name: grade 3 gives zan_3. getIdentifier
                // returns 0 when no such drawable exists.
                helper.setImageResource(R.id.promfindItem_grade , zanId);
                // 赞
                helper.getView(R.id.promfindItem_likecount_pic).setSelected(item.getUserLikeStatus().equalsIgnoreCase("1"));
                // The tag holds the row position, which onClick uses to index list.
                helper.getView(R.id.promfindItem_likecount_pic).setTag(position);
                helper.getView(R.id.promfindItem_likecount_pic).setOnClickListener(FindFragment.this);

                // Hidden first because a recycled row may still show a badge; only sell statuses 2
                // and 3 show it again.
                helper.getView(R.id.promfindItem_sellstatus).setVisibility(View.GONE);
                if ("1".equalsIgnoreCase(item.getSellStatus())) {
                    int reserveDays = TimeUtil.getDaysFromNow(item.getReserveEndDate());
                    // Days 0 to 29 show a countdown, 30 and more show that the offer runs.
                    if (reserveDays >= 0 && reserveDays < 30) {
                        helper.setText(R.id.promfindItem_leftdays, "倒计时" + reserveDays+"天结束");
                        // Example: 12 days left gives "倒计时12天结束" with the "12" restyled in colour
                        // fe5f5c at size 12.
                        TxtColorSizeTool.setTxtColorSize((TextView)helper.getView(R.id.promfindItem_leftdays), Integer.toString(reserveDays), "fe5f5c", 12);
                    } else if(reserveDays >= 30) {
                        helper.setText(R.id.promfindItem_leftdays, "优惠进行中");
                    }
                    else if(reserveDays < 0) {
                        helper.setText(R.id.promfindItem_leftdays, "优惠已结束");
                    }
                } else if ("2".equalsIgnoreCase(item.getSellStatus())) {
                    helper.setText(R.id.promfindItem_leftdays, "");
                    helper.getView(R.id.promfindItem_sellstatus).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.promfindItem_sellstatus, R.drawable.activityover);
                } else if ("3".equalsIgnoreCase(item.getSellStatus())) {
                    helper.setText(R.id.promfindItem_leftdays, "");
                    helper.getView(R.id.promfindItem_sellstatus).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.promfindItem_sellstatus, R.drawable.activitysold);
                } else if ("4".equalsIgnoreCase(item.getSellStatus())) {
                    helper.setText(R.id.promfindItem_leftdays, "优惠即将开始");
                }

                //价格
                helper.setText(R.id.promfindItem_txt_price , item.getPrice() + "起/" + item.getCountDay() + item.getPriceUnit());
                // The text reads price, then "起/", then countDay and the price unit; setPriceColor
                // then styles it from the price and day count.
                TxtColorSizeTool.setPriceColor((TextView)helper.getView(R.id.promfindItem_txt_price), item.getPrice(), item.getCountDay());
                // Brand
                helper.setImageByUrl(R.id.promfindItem_brand,item.getBrandIconLink());
                baseActivity.imageLoader.displayImage(item.getBrandIconLink(), (CustomShapeImageView)helper.getView(R.id.promfindItem_brand));
                // The brand view carries the whole model as its tag, so onClick can read the brand
                // id and links.
                helper.getView(R.id.promfindItem_brand).setTag(item);
                helper.getView(R.id.promfindItem_brand).setOnClickListener(FindFragment.this);

            }
        };
    }

    /**
     * Each request stores its code in handerCode and hands the same code to the HttpHandler, which
     * the reply reports back through getHanderCode. Only the page fields of searchBean are
     * rewritten here, so its other fields carry over between requests.
     */
    public void getDataTask(int httpCode) {
        handerCode = httpCode;
        searchBean.setPageNo(Integer.toString(pageNo));
        searchBean.setPageCnt(Integer.toString(pageCnt));
        PromSearchRequest promRequest = new PromSearchRequest();
        promRequest.setData(searchBean);
        HttpUtil.doPost(baseActivity, promRequest.getParams(), new HttpHandler(baseActivity, httpHander, promRequest, handerCode));
    }

    @Override
    public void httpOk(BaseResponse response) {
        if (response instanceof PromSearchResp) {
            listView.setIsHttpError(false);
            promResponse = (PromSearchResp) response;
            // The code comes from the reply itself, so each reply is routed by the request that
            // produced it.
            handerCode = promResponse.getHanderCode();
            boolean isNoResult = false;

            if (adapter == null) {
                initAdapter();
            }
            ArrayList<PromotionModel> tempList = promResponse.getData().getPromList();
            // A search with no matches falls back to the recommended list and sets isNoResult for
            // the toast below; other codes keep an empty page as it is.
            if (promResponse.getData().getPromList().size() == 0 && handerCode == 4) {
                isNoResult = true;
                tempList = promResponse.getData().getRecomPromList();
            }

            // Fewer than 5 items ends paging: 5 is also the page size that promotion_list_pagesize
            // gives.
            if (tempList.size() < 5) {
                Log.d("hasMore", "no more");
                listHasMore = false;
                listView.setHasMore(listHasMore);
                listView.onBottomComplete();
            } else {
                // Paging is turned back on only after a short page turned it off, so
                // initOnBottomStyle runs once per such change.
                if(!listHasMore){
                    listHasMore = true;
                    listView.setHasMore(listHasMore);
                    listView.initOnBottomStyle();
                }
            }

            // Codes 1 and 4 replace every row and attach the adapter again; code 2 replaces the
            // rows and notifies the adapter; code 3 appends the new page to the adapter.
            switch (handerCode) {
                case 1:           //刚进入页面
                    list.clear();
                    list.addAll(tempList);
                    listView.setAdapter(adapter);
                    break;
                case 2:         //下拉刷新
                    list.clear();
                    list.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    listView.onDropDownComplete();
                    break;
                case 3:           //上滑加载
                    adapter.appendData(tempList);
                    listView.onBottomComplete();
                    break;

                case 4:           //搜索完成
                    if (isNoResult) {
                        baseActivity.toast.longToastTop("亲，没有找到匹配的结果，以下是猜您喜欢");
                    }
                    list.clear();
                    list.addAll(tempList);
                    listView.setAdapter(adapter);
                    break;

            }
            // Back to 0 so a later failure without a reply is not taken for this request.
            handerCode = 0;
        } else if (response instanceof ZanRespone) {
            ZanRespone zanRespone = (ZanRespone) response;
            //修改ListView子条目
            int firvisible = listView.getFirstVisiblePosition();
            // The promotion id must have been put in tappedModels by onClick before the like
            // request went out. Its model is -1 in the list once a refresh has replaced the rows.
            PromotionModel model = (PromotionModel) tappedModels.get(zanRespone.getData().getId());
            int positionIndex = list.indexOf(model);
            //修改list对应条目
            model.setUserLikeStatus(zanRespone.getData().getLikeStatus());
            Log.d("positionIndex", Integer.toString(positionIndex));
            Log.d("firvisible", Integer.toString(firvisible));
            // getChildAt counts only child views on screen, so the list index is shifted by the
            // first visible position plus one: row 7 with row 5 first visible is child 3. An
            // off-screen row is left alone; the model already holds the new status for its next
            // bind.
            int currentPosition = positionIndex - firvisible +1;
            Log.d("resultNum", Integer.toString(currentPosition));
            if (positionIndex < 0 || listView.getChildAt(currentPosition) == null){
                Log.d("getChildAt", "NULL");
            }
            else {
                listView.getChildAt(currentPosition).findViewById(R.id.promfindItem_likecount_pic)
                        .setSelected(zanRespone.getData().getLikeStatus().equalsIgnoreCase("1"));
            }
        }
    }

    @Override
    public void httpError(int code, BaseResponse response) {
        super.httpError(code, response);
        // A reply carries its request's code; a failed connection is the waiting list request's.
        int requestCode = response != null ? response.getHanderCode() : handerCode;
        // Like failures (99) and failures with no list request waiting (0) change nothing in the
        // list.
        if (requestCode == 99 || requestCode == 0) {

        } else {
            listView.setIsHttpError(true);
            if (adapter == null) {
                initAdapter();
            }
            switch (requestCode) {
                case 1:           //刚进入页面
                    // A failed first load turns load-more off and still attaches the adapter so
                    // the list view is set up.
                    listHasMore = false;
                    listView.setHasMore(listHasMore);
                    listView.setAdapter(adapter);
                    listView.onBottomComplete();
                    break;
                case 2:          //下拉刷新
                    listView.onDropDownComplete();
                    break;
                case 3:          //上滑加载
                    // Undoes the increment made by the bottom listener so a retry loads the same
                    // page.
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
        // A refresh starts again from page 1, and code 2 makes httpOk replace the rows.
        pageNo = 1;
        getDataTask(2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come before list items in ListView positions, so their count is subtracted
        // to index list.
        clickItemIndex = position - listView.getHeaderViewsCount();
        PromotionModel promotionModel = (PromotionModel) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        PromStatusInfo promStatusInfo = new PromStatusInfo();
        promStatusInfo.setId(promotionModel.getProid());
        // The detail link gets the promotion id appended as "?id=", and the PromStatusInfo travels
        // as JSON under "promStatusInfo".
        promStatusInfo.setDetailLink(promotionModel.getDetailLink() + "?id=" + promotionModel.getProid());
        bundle.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
        baseActivity.startActivityForResult(new Intent(baseActivity, WVPromDetailActivity.class).putExtras(bundle), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_FIRST_USER is handled; a missing or empty userFavorStatus leaves the row
        // unchanged.
        if(resultCode ==  Activity.RESULT_FIRST_USER) {
            String userFavorStatus = data.getStringExtra("userFavorStatus");
            Log.e("userFavorStatus", String.valueOf(userFavorStatus));
            if(userFavorStatus != null && userFavorStatus.length() > 0){
                list.get(clickItemIndex).setUserLikeStatus(userFavorStatus);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.promfindItem_brand){
            //点击品牌进入品牌详情页
            PromotionModel item = (PromotionModel) view.getTag();
            // A brand id of "0" opens nothing.
            if(!item.getBrandId().equalsIgnoreCase("0")) {
                String brandLink = item.getBrandDetailLink() + "?id=" + item.getBrandId();
                Log.d("brandLink",brandLink);
                ShareInfo shareModel = new ShareInfo();
                shareModel.setTitle(getString(R.string.brand_share_title));
                // The share link joins JiheApplication.brand_share_link with the brand id, apart
                // from the detail link that is opened.
                shareModel.setShareLink(JiheApplication.brand_share_link + "?id=" + item.getBrandId());
                shareModel.setImageUrl(item.getBrandIconLink());
                Bundle bundle = new Bundle();
                bundle.putString("url",brandLink);
                bundle.putString("shareModel",new Gson().toJson(shareModel));
                baseActivity.openActivity(WVBrandDetailActivity.class, bundle);
            }

        }
        else if (view.getId() == R.id.promfindItem_likecount_pic){
            //赞被触发
            int positionIndex = Integer.parseInt(view.getTag().toString());
            // The tag set in convert is this row's position in list.
            PromotionModel model = list.get(positionIndex);
            // Stored before sending so httpOk can find the model when the reply arrives.
            tappedModels.put(model.getProid(), model);
            httpSetZan(model.getProid());
        }
        else if (view.getId() == R.id.ii_title_right){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isList",true);
            // The search screen receives isList set to true.
            baseActivity.openActivity(PromSearchActivity.class, bundle);
        }
    }

    public void httpSetZan(String id) {
        ZanModel model = new ZanModel();
        model.setId(id);
        model.setType(String.valueOf(JiHeConstants.LIKE));
        ZanRequest zanRequest = new ZanRequest();
        zanRequest.setData(model);
        // 99 comes back in the reply and marks a like request; httpError skips list handling for
        // it.
        HttpUtil.doPost(baseActivity, zanRequest.getParams(), new HttpHandler(baseActivity, httpHander, zanRequest, 99));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }



}
