/*
 * Shows hotel search results as a paged pull-to-refresh list. getDataTask posts the search bean
 * with paging and a request kind, and httpOk or httpError dispatch on the kind carried back by the
 * reply to replace, append or refresh the rows, or to undo paging. Taps on a row, a brand icon or
 * the search icon open the detail, brand and search screens; a returned search restarts at page 1.
 * Wish taps flip the button at once and post a toggle whose reply sets the status on the tapped
 * model.
 */
package com.bratabex.jihe.activity;

import android.content.Intent;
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

@ContentView(R.layout.view_pull_listview_dd)
public class HotelSearchResultActivity extends BaseActivity implements
		View.OnClickListener,DropDownListView.OnDropDownListener,AdapterView.OnItemClickListener {
	private DropDownListView listView = null;
	private ArrayList<HotelModel> list = new ArrayList<HotelModel>();
	private CommonBaseAdapter adapter;
	/**
	 * Static, so shared by every instance of this activity; init resets pageNo to 1 and rereads
	 * pageCnt from a string resource, which must parse as an int.
	 */
	private static int pageCnt = 5,pageNo = 1;
	/**
	 * Static like the paging fields; it remembers the no-more footer state so httpOk restores the
	 * footer only when a full page arrives again.
	 */
	private static boolean listHasMore = true;
	private TitleManager manager;
	private HotelResponse hotelResponse;
	private HotelSearchReqBean hotelSearchReqBean;
	private HotelSearchRequest hotelSearchRequest;
	/**
	 * Kind of the list request waiting for its reply: 1 first load, 2 pull-down refresh, 3 load
	 * more, 4 new search, or 0 when none waits. A wish toggle's reply carries 99 instead.
	 */
	private int handerCode;
	/**
	 * Maps hotel id to the row's model. onClick fills it so the wish reply in httpOk updates that
	 * model, even after the rows were replaced.
	 */
	private Map<String,Object> tappedModels = new HashMap<String, Object>();
	@Override
	public void initView() {
		// The extra must hold HotelSearchReqBean JSON, since getDataTask writes paging into this
		// bean when init runs below.
		hotelSearchReqBean = new Gson().fromJson(getIntent()
				.getStringExtra("HotelSearchParams"), HotelSearchReqBean.class);
		listView = (DropDownListView) findViewById(R.id.listview_dd);
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("酒店搜索");
		manager.setLeftImage(R.drawable.title_left_return,TitleManager.FINISH_VIEW_ACTION);
		manager.setRightImage(R.drawable.search, this);
		listView.setOnDropDownListener(this);
		listView.setOnItemClickListener(this);
		// 加载更多
		listView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is raised before the request; if the load fails, httpError lowers it
				// again, so a failed page 3 leaves pageNo at 2 for the next try.
				pageNo++;
				getDataTask(JiheUtil.LOADMORE);
			}
		});
		init();
	}

	private void init(){
		showDialog();
		pageCnt = Integer.parseInt(getResources().getString(R.string.promotion_list_pagesize));
		pageNo = 1;
		initAdapter();
		getDataTask(JiheUtil.INIT_RETURN);
	}
	/**
	 * Every list request goes through here: the kind is stored in handerCode and also handed to
	 * HttpHandler, which returns it on the response. Callers set pageNo first; the values go into
	 * the bean as strings, e.g. 5 and 2 become "5" and "2".
	 */
	public void getDataTask(int code) {
		handerCode = code;
		hotelSearchReqBean.setPageCnt(Integer.toString(pageCnt));
		hotelSearchReqBean.setPageNo(Integer.toString(pageNo));
		hotelSearchRequest = new HotelSearchRequest();
		hotelSearchRequest.setServ_URL("leapp/le.hotel.search");
		hotelSearchRequest.setData(hotelSearchReqBean);
		HttpUtil.doPost(this, hotelSearchRequest.getParams(),
				new HttpHandler<BaseResponse>(this, httpHander, hotelSearchRequest,handerCode));
	}
	public void initAdapter() {
		adapter = new CommonBaseAdapter<HotelModel>(this, list,
				R.layout.adapter_hotel_item) {
			@Override
			public void convert(CommonBaseViewHolder helper, HotelModel item,int position) {
				// 图片处理
				helper.setImageByUrl(R.id.hotelItem_imageView, item.getImgLink());
				imageLoader.displayImage(item.getImgLink(),(ImageView)helper.getView(R.id.hotelItem_imageView));
				helper.getView(R.id.hotelItem_Preferential).setVisibility(View.GONE);
				// The badge is hidden first and shown only for "1", since a recycled row view may
				// still show the previous row's badge.
				if(item.getHasPromotion().equalsIgnoreCase("1"))
				{
					helper.getView(R.id.hotelItem_Preferential).setVisibility(View.VISIBLE);
				}
				helper.setText(R.id.hotelItem_txt_title,item.getHotelName());
				//品牌
				helper.setImageByUrl(R.id.hotelItem_brand, item.getBrandIcon());
				ImageLoader.getInstance().displayImage(item.getBrandIcon(),
						(CustomShapeImageView)helper.getView(R.id.hotelItem_brand));
				// The brand icon carries the whole model as tag, the wish button only the
				// position; onClick reads each back by view id.
				helper.getView(R.id.hotelItem_brand).setTag(item);
				helper.getView(R.id.hotelItem_brand).setOnClickListener(HotelSearchResultActivity.this);
				//心愿
				helper.getView(R.id.hotelItem_wantto).setSelected(item.getUserWantStatus().equalsIgnoreCase("1"));
				helper.getView(R.id.hotelItem_wantto).setTag(position);
				helper.getView(R.id.hotelItem_wantto).setOnClickListener(HotelSearchResultActivity.this);
				//设置价格
				if(item.getPriceInfo().getPrice().equalsIgnoreCase("-1")){
					helper.setText(R.id.hotelItem_txt_price,"也许有房");
				}else{
					helper.setText(R.id.hotelItem_txt_price,"￥"+item.getPriceInfo().getPrice()+"起/"+item.getPriceInfo().getPriceDays()+"晚");
					TxtColorSizeTool.setPriceColor((TextView)helper.getView(R.id.hotelItem_txt_price),item.getPriceInfo().getPrice(),item.getPriceInfo().getPriceDays());
				}
				helper.setText(R.id.hotelItem_distdesc,item.getDistDesc());
				helper.setText(R.id.hotelItem_brief,item.getBrief());

			}
		};

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 is what the search screen returns with new parameters; they replace the
		// bean and paging restarts at 1, while any other result is ignored.
		if (resultCode == 1) {
			showDialog();
			hotelSearchReqBean = new Gson().fromJson(data
							.getStringExtra("HotelSearchParams"),
					HotelSearchReqBean.class);
			pageNo = 1;
			getDataTask(JiheUtil.SEARCH_RETURN);
		}

	}
	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof HotelResponse) {
			listView.setIsHttpError(false);
			listView.setHasMore(true);
			hotelResponse  = (HotelResponse) response;
			// The code comes from the response rather than the field.
			handerCode = hotelResponse.getHanderCode();//取得请求类型
			boolean isNoResult = false;
			if (adapter == null) {
				initAdapter();
			}
			ArrayList<HotelModel> tempList = hotelResponse.getData().getMatchHotelList();
			// With no matches the recommended hotels are shown; first load, search and refresh
			// count this as no result, but only first load and search show the toast.
			if(hotelResponse.getData().getMatchHotelList().size() == 0){
				if(handerCode == JiheUtil.INIT_RETURN || handerCode == JiheUtil.SEARCH_RETURN || handerCode == JiheUtil.DROPDOWN_REFESH){
					isNoResult = true;
					tempList = hotelResponse.getData().getRecomHotelList();
				}else if(handerCode == JiheUtil.LOADMORE){
					tempList = hotelResponse.getData().getRecomHotelList();
				}
			}
			//取得的数据少于5条意味着没有更多的结果集可供显示
			if (tempList.size() < 5) {
				Log.d("hasMore", "no more");
				listHasMore = false;
				listView.setHasMore(listHasMore);
				listView.onBottomComplete();// 加载更多完毕调用
			}else if (!listHasMore) {
				listHasMore = true;
				listView.setHasMore(listHasMore);
				listView.initOnBottomStyle();// 设置listView底部原有样式
			}
			switch (handerCode){
				// First load and new search replace all rows and reattach the adapter, load more
				// appends, and refresh replaces rows in place and closes the pull-down header.
				case JiheUtil.INIT_RETURN:
					if(isNoResult){
						toast.longToastTop("亲，没有找到匹配的结果，以下是猜您喜欢");
					}
					this.list.clear();
					this.list.addAll(tempList);
					listView.setAdapter(adapter);
					break;
				case JiheUtil.LOADMORE:
					adapter.appendData(tempList);
					listView.onBottomComplete();// 加载更多完毕调用
					break;
				case JiheUtil.SEARCH_RETURN:
					if(isNoResult){
						toast.longToastTop("亲，没有找到匹配的结果，以下是猜您喜欢");
					}
					this.list.clear();
					this.list.addAll(tempList);
					listView.setAdapter(adapter);
					break;
				case JiheUtil.DROPDOWN_REFESH:
					this.list.clear();
					this.list.addAll(tempList);
					adapter.notifyDataSetChanged();
					listView.onDropDownComplete();
					break;
				default:
					break;
			}
			// Cleared so that a later failure with no response is not taken for this list request.
			handerCode = 0;
		}else if(response instanceof ZanRespone){
			ZanRespone zanRespone = (ZanRespone)response;
			// The id must have been stored by onClick before the request.
			HotelModel hotelModel = (HotelModel) tappedModels.get(zanRespone.getData().getId());
			hotelModel.setUserWantStatus(zanRespone.getData().getWantStatus());
			adapter.notifyDataSetChanged();
		}

	}
	@Override
	public void httpError(int code, BaseResponse response){
		super.httpError(code,response);
		// A reply carries its request's code; a failed connection is the waiting list request's.
		int requestCode = response != null ? response.getHanderCode() : handerCode;
		// Wish request errors leave the list, footer and paging as they are, and the rows show
		// the unchanged models again.
		if(requestCode == 99 || requestCode == 0){
			adapter.notifyDataSetChanged();
		}else{
			// Only list requests reach here; a failed new search keeps its current rows, since it
			// has no case below.
			listView.setIsHttpError(true);
			if(adapter == null){initAdapter();}
			switch (requestCode){
				case JiheUtil.INIT_RETURN:
					// A failed first load still attaches the adapter with paging stopped, so the
					// list shows whatever rows it holds.
					listHasMore = false;
					listView.setHasMore(listHasMore);
					listView.onBottomComplete();
					listView.setAdapter(adapter);
					break;
				case JiheUtil.LOADMORE:
					// Undoes the increment the bottom listener made before sending the request.
					pageNo--;
					listView.hideFooterView();
					listView.onBottomComplete();
					break;
				case JiheUtil.DROPDOWN_REFESH:
					listView.onDropDownComplete();
					break;
				default:
					break;
			}
			handerCode = 0;
		}

	}
	@Override
	public void onDropDown() {
		pageNo = 1;
		getDataTask(JiheUtil.DROPDOWN_REFESH);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both the detail URL and the share link append the hotel id as an id query parameter to
		// links from JiheApplication; the share info travels as JSON.
		HotelModel hotelModel = (HotelModel)parent.getItemAtPosition(position);
		ShareInfo shareModel = new ShareInfo();
		shareModel.setTitle(hotelModel.getHotelName());
		shareModel.setId(hotelModel.getHotelId());
		shareModel.setShareLink(JiheApplication.hotel_share_link + "?id=" + hotelModel.getHotelId());
		shareModel.setImageUrl(hotelModel.getImgLink());
		Bundle bb = new Bundle();
		bb.putString("url", JiheApplication.hotel_detail_link+"?id="+hotelModel.getHotelId());
		bb.putString("shareModel",new Gson().toJson(shareModel));
		openActivity(WVHotelDetailActivity.class, bb);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.hotelItem_brand){
			HotelModel item = (HotelModel)view.getTag();
			// Brand id "0" opens nothing, but the return below still ends handling of the tap.
			if(!item.getBrandId().equalsIgnoreCase("0")){
				String brandLink = JiheApplication.brand_detail_link+"?id="+item.getBrandId();
				Log.d("brandLink",brandLink);
				//打开品牌浏览
				ShareInfo shareModel = new ShareInfo();
				shareModel.setTitle(getString(R.string.brand_share_title));
				shareModel.setShareLink(JiheApplication.brand_share_link + "?id=" + item.getBrandId());
				shareModel.setImageUrl(item.getBrandIcon());
				Bundle bb = new Bundle();
				bb.putString("url", brandLink);
				bb.putString("shareModel",new Gson().toJson(shareModel));
				openActivity(WVBrandDetailActivity.class, bb);
			}
			return;
		}else if(view.getId() == R.id.hotelItem_wantto ){
			// The tag is the position set in convert and indexes the list as it is now.
			int positionIndex = Integer.parseInt(view.getTag().toString());
			HotelModel hotelModel = list.get(positionIndex);
			tappedModels.put(hotelModel.getHotelId(),hotelModel);
			view.setSelected(!view.isSelected());
			//先请求网络，数据状态在请求成功后更新
			httpSetZan(hotelModel.getHotelId());
		}else if(view.getId() == R.id.ii_title_right){
			Intent intent = new Intent();
			intent.setClass(HotelSearchResultActivity.this,HotelSearchActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	public void httpSetZan(String id){
		ZanModel model = new ZanModel();
		model.setId(id);
		model.setType(String.valueOf(JiHeConstants.WANT_TO));
		//点赞
		ZanRequest zanRequest = new ZanRequest();
		zanRequest.setData(model);
		// 99 comes back in the reply and marks it as a wish toggle's, so httpError skips the list
		// handling.
		HttpUtil.doPost(this, zanRequest.getParams(),
				new HttpHandler<BaseResponse>(this, httpHander, zanRequest, 99));
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
