/*
 * Shows promotion search results in a pull-to-refresh, paged list, with likes, brand links and a
 * way to start a new search. initView reads the search parameters from the intent and init sends
 * the first page request. Every list request goes through getDataTask: it stores the request code
 * in handerCode, writes the page fields into searchBean and posts. Replies come back to httpOk or
 * httpError, which branch on the code the reply carries. The shared state is pageNo, list (the
 * adapter's rows), listHasMore and tappedModels. When a search returns no promotions, the server's
 * recommended list is shown instead.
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
import com.app_sdk.tool.TimeUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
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
import com.bratabex.jihe.tool.JiheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.view_pull_listview_dd)
public class PromSearchResultActivity extends BaseActivity implements View.OnClickListener, DropDownListView.OnDropDownListener, AdapterView.OnItemClickListener {

	/**
	 * Both paging fields are static, so all instances of this screen share them. pageNo starts at
	 * 1 and is reset to 1 by init, onDropDown and onActivityResult. Load more increments it, and a
	 * failed load more decrements it again.
	 */
	private static int pageCnt = 5;
	private static int pageNo = 1;
	
	private DropDownListView listView = null;
	/**
	 * Backing rows of the adapter; the like-icon tag holds an index into this list.
	 */
	private ArrayList<PromotionModel> list = new ArrayList<PromotionModel>();
	
	private CommonBaseAdapter adapter;
	private PromSearchReqBean searchBean;
	private PromSearchResp promResponse;
	
	// Waiting list request: 1 first load, 2 pull refresh, 3 load more, 4 new search, 0 none.
	// A like request's reply carries 99.
	private int handerCode;
	/**
	 * Maps a promotion id to its row's model when its like icon is tapped. The like response
	 * carries only the id, and this map finds the model to update.
	 */
	private Map<String,Object> tappedModels = new HashMap<String, Object>();
	private TitleManager manager;//标题封装类
	
	/**
	 * Remembers the footer state, so a full page calls initOnBottomStyle only when the footer had
	 * been switched off.
	 */
	private boolean listHasMore = true;

	@Override
	public void initView() {
		// The request bean is reused for every later request, and getDataTask overwrites its page
		// fields each time.
		searchBean = new Gson().fromJson(getIntent().getStringExtra("PromSearchParams"), PromSearchReqBean.class);
		listView = (DropDownListView) findViewById(R.id.listview_dd);
		//顶部标题栏
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("优惠搜索");
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
		manager.setRightImage(R.drawable.search, this);
		listView.setOnDropDownListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Incremented before the request; httpError undoes it on failure, so the next tap
				// asks for the same page again.
				pageNo++;
				getDataTask(JiheUtil.LOADMORE);
			}
		});
		init();
	}
	private void init(){
		showDialog();
		// The resource must hold an integer string, or parseInt throws NumberFormatException.
		pageCnt = Integer.parseInt(getResources().getString(R.string.promotion_list_pagesize));
		pageNo=1;  
		// The adapter is built before the request, so httpOk and httpError find it ready.
		initAdapter();
		getDataTask(JiheUtil.INIT_RETURN);
	}
	public void getDataTask(int httpCode) {
		// Kept so that httpError can still tell which request failed when no response object
		// arrives.
		handerCode = httpCode;
		searchBean.setPageNo(Integer.toString(pageNo));
		searchBean.setPageCnt(Integer.toString(pageCnt));
		PromSearchRequest promRequest = new PromSearchRequest();
		promRequest.setData(searchBean);
		HttpUtil.doPost(this, promRequest.getParams(), new HttpHandler<BaseResponse>(this, httpHander, promRequest, handerCode));
	}
	
	public void initAdapter(){
		adapter = new CommonBaseAdapter<PromotionModel>(this, list,R.layout.adapter_promotion_item) {
			@Override
			public void convert(CommonBaseViewHolder helper, PromotionModel item,int position) {
				helper.setImageByUrl(R.id.promfindItem_imageView, item.getImageUrl());
				PromSearchResultActivity.this.imageLoader.displayImage(item.getImageUrl(), (ImageView) helper.getView(R.id.promfindItem_imageView));
				helper.setText(R.id.promfindItem_txt_title, TxtColorSizeTool.cutString(item.getTitle(), 33, 1));
				// getIdentifier returns 0 when no drawable named "zan_" plus the grade exists.
				final int user_grade = getResources().getIdentifier("zan_"+item.getGrade(), "drawable", getPackageName());
				helper.setImageResource(R.id.promfindItem_grade, user_grade);
				// A like status of "1" shows the icon as selected. The tag stores the row
				// position, and onClick uses it to find the model.
				helper.getView(R.id.promfindItem_likecount_pic).setSelected(item.getUserLikeStatus().equalsIgnoreCase("1"));
				helper.getView(R.id.promfindItem_likecount_pic).setTag(position);
				helper.getView(R.id.promfindItem_likecount_pic).setOnClickListener(PromSearchResultActivity.this);
				//sellstatus为1表示在售但，根据时间判定活动状态
				helper.getView(R.id.promfindItem_sellstatus).setVisibility(View.GONE);
				if("1".equalsIgnoreCase(item.getSellStatus())){
					// Days left until the reserve end date pick the label. For example, 10 gives
					// the countdown text with "10" recolored at size 12, 45 gives the in-progress
					// text and -1 gives the ended text.
					int leftday= TimeUtil.getDaysFromNow(item.getReserveEndDate());
					if(leftday>=0&&leftday<30){
						helper.setText(R.id.promfindItem_leftdays, "倒计时"+leftday+"天结束");
						TxtColorSizeTool.setTxtColorSize((TextView)helper.getView(R.id.promfindItem_leftdays), Integer.toString(leftday), "fe5f5c", 12);
					}else if(leftday>=30){
						helper.setText(R.id.promfindItem_leftdays, "优惠进行中");
					}else if(leftday<0){
						helper.setText(R.id.promfindItem_leftdays, "优惠已结束");
					}
				}else if("2".equalsIgnoreCase(item.getSellStatus())){
					helper.setText(R.id.promfindItem_leftdays, "");
					helper.getView(R.id.promfindItem_sellstatus).setVisibility(View.VISIBLE);
					helper.setImageResource(R.id.promfindItem_sellstatus, R.drawable.activityover);
				}else if("3".equalsIgnoreCase(item.getSellStatus())){
					helper.setText(R.id.promfindItem_leftdays, "");
					helper.getView(R.id.promfindItem_sellstatus).setVisibility(View.VISIBLE);
					helper.setImageResource(R.id.promfindItem_sellstatus, R.drawable.activitysold);
				}else if("4".equalsIgnoreCase(item.getSellStatus())){
					helper.setText(R.id.promfindItem_leftdays, "优惠即将开始");
				}
				// For example, a price of "300" and a count of "2" give "300起/2晚".
				helper.setText(R.id.promfindItem_txt_price, item.getPrice()+"起/"+item.getCountDay()+"晚");
				TxtColorSizeTool.setPriceColor((TextView) helper.getView(R.id.promfindItem_txt_price), item.getPrice(), item.getCountDay());
				helper.setImageByUrl(R.id.promfindItem_brand, item.getBrandIconLink());
				PromSearchResultActivity.this.imageLoader.displayImage(item.getBrandIconLink(), (CustomShapeImageView)helper.getView(R.id.promfindItem_brand));
				// The brand icon carries its whole model, so onClick can read the brand fields.
				helper.getView(R.id.promfindItem_brand).setTag(item);
				helper.getView(R.id.promfindItem_brand).setOnClickListener(PromSearchResultActivity.this);
			}
		};
	}
	
	//接收搜索内容返回来的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this result code reloads. The request code is not checked, and data must be
		// non-null here.
		if(resultCode==RESULT_FIRST_USER){//重新初始化List列表，应该重新获取数据
			showDialog();
			searchBean = new Gson().fromJson(data.getStringExtra("PromSearchParams"),PromSearchReqBean.class);
			pageNo=1;
			getDataTask(JiheUtil.SEARCH_RETURN);
		}
	}
	
	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof PromSearchResp) {
			listView.setIsHttpError(false);
			promResponse = (PromSearchResp) response;
			// The code is taken from the reply because it names the request this reply answers.
			handerCode = promResponse.getHanderCode();
			
			boolean isNoResult=false;
			if (adapter == null)
				initAdapter();
			ArrayList<PromotionModel> tempList=promResponse.getData().getPromList();
			//若无数据为用户推荐 
			if(promResponse.getData().getPromList().size() == 0){  
				// An empty first load, search or refresh flags isNoResult and shows
				// recommendations. An empty load more appends recommendations without a toast.
				if (handerCode==JiheUtil.INIT_RETURN||handerCode==JiheUtil.SEARCH_RETURN||handerCode==JiheUtil.DROPDOWN_REFESH) {
					isNoResult=true;
					tempList=promResponse.getData().getRecomPromList();
				}else if (handerCode==JiheUtil.LOADMORE) {
					tempList=promResponse.getData().getRecomPromList();
				}
			}
			
			//防止返回数据小于5的时候无法显示“加载更多”按钮
			if(tempList.size()< 5){
				Log.d("hasMore", "no more");
				listHasMore=false; 
				listView.setHasMore(listHasMore);
				listView.onBottomComplete();
			}else{
				if(listHasMore==false){
					listHasMore=true; 
					listView.setHasMore(listHasMore);
					listView.initOnBottomStyle();
				}
			}
			
			switch (handerCode) {
			case JiheUtil.INIT_RETURN:
				if (isNoResult) showToastTop("亲，没有找到匹配的结果，以下是猜您喜欢");
				list.clear();
				list.addAll(tempList);
				// First load and new search replace the rows and attach the adapter again, while a
				// refresh only notifies it.
				listView.setAdapter(adapter);
				break;
			case JiheUtil.DROPDOWN_REFESH:
				list.clear();
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
				listView.onDropDownComplete();
				break;
			case JiheUtil.LOADMORE:
				adapter.appendData(tempList);
				listView.onBottomComplete();
				break; 
			case JiheUtil.SEARCH_RETURN:
				if (isNoResult) showToastTop("亲，没有找到匹配的结果，以下是猜您喜欢");
				list.clear();
				list.addAll(tempList);
				listView.setAdapter(adapter);
				break;
		}
			// Zero means no list request is waiting, so a later failure with no response goes to
			// httpError's first branch.
			handerCode = 0;
		}else if(response instanceof ZanRespone){
			ZanRespone zanRespone = (ZanRespone)response;
			// The model is looked up by the id in the reply. The server's like status replaces the
			// optimistic toggle made in onClick, and notify redraws the icon.
			PromotionModel model = (PromotionModel) tappedModels.get(zanRespone.getData().getId());
			model.setUserLikeStatus(zanRespone.getData().getLikeStatus());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void httpError(int code, BaseResponse response) {
		super.httpError(code, response);
		// A reply carries its request's code; a failed connection is the waiting list request's.
		int requestCode = response != null ? response.getHanderCode() : handerCode;
		// Code 99 is a like request. Its failure leaves the list and footer as they are, and the
		// rows show the unchanged models again.
		if (requestCode == 99 || requestCode == 0) {
			adapter.notifyDataSetChanged();
		} else {
			// The error flag stays set until the next successful list reply clears it.
			listView.setIsHttpError(true);
			if (adapter == null) initAdapter();
			switch (requestCode) {
			case JiheUtil.INIT_RETURN:
				// A failed first load still attaches the adapter, with an empty list and no
				// load-more footer.
				listHasMore = false;
				listView.setHasMore(listHasMore);
				listView.setAdapter(adapter);
				listView.onBottomComplete();
				break;
			case JiheUtil.DROPDOWN_REFESH:
				listView.onDropDownComplete();
				break;
			case JiheUtil.LOADMORE:
				// Undoes the increment made by the bottom listener.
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
		// Back to page 1; the reply replaces the rows instead of appending to them.
		pageNo=1;
		getDataTask(JiheUtil.DROPDOWN_REFESH);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		PromotionModel promotionModel = (PromotionModel)parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		PromStatusInfo promStatusInfo = new PromStatusInfo();
		promStatusInfo.setId(promotionModel.getProid());
		// The detail link gets the promotion id appended as a query parameter, and the info is
		// passed on as JSON under "promStatusInfo".
		promStatusInfo.setDetailLink(promotionModel.getDetailLink()+"?id="+promotionModel.getProid());
		bundle.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
		openActivity(WVPromDetailActivity.class, bundle);
	}
	
	@Override
	public void onClick(View paramView) {
		if (paramView.getId()==R.id.promfindItem_brand) {
			PromotionModel item = (PromotionModel)paramView.getTag();
			// A brand id of "0" opens nothing. Otherwise the detail and share links both get the
			// brand id appended as "?id=".
			if (!item.getBrandId().equalsIgnoreCase("0")) {
				//得到品牌链接传给参数
				String brandLink = item.getBrandDetailLink()+"?id="+item.getBrandId();
				Log.d("brandLink", brandLink);
				ShareInfo shareModel = new ShareInfo();
				shareModel.setTitle(getString(R.string.brand_share_title));
				shareModel.setShareLink(JiheApplication.brand_share_link+"?id="+item.getBrandId());
				shareModel.setImageUrl(item.getBrandIconLink());
				Bundle bundle = new Bundle();
				bundle.putString("url", brandLink);
				bundle.putString("shareModel", new Gson().toJson(shareModel));
				openActivity(WVBrandDetailActivity.class, bundle);
			}
		} else if (paramView.getId() ==  R.id.promfindItem_likecount_pic) {
			// The position comes from the tag set in convert. The icon toggles at once, but the
			// model changes only when the like reply arrives. Repeated taps overwrite the same map
			// entry.
			int positionIndex = Integer.parseInt(paramView.getTag().toString());
	    	PromotionModel model = list.get(positionIndex);
	    	tappedModels.put(model.getProid(), model);
	    	paramView.setSelected(!paramView.isSelected());
	    	httpSetZan(model.getProid());
	    }else if (paramView.getId()==R.id.ii_title_right) {//优惠搜索进入直接搜索
	    		Intent intent = new Intent();
	    		intent.setClass(this, PromSearchActivity.class);
	    		// Request code 1; the new search comes back through onActivityResult.
	    		startActivityForResult(intent, 1);
		}
	}
	public void httpSetZan(String id) {
		ZanModel model = new ZanModel();
		model.setId(id);
		// The like type comes from JiHeConstants.LIKE, and the id is the promotion's proid.
		model.setType(String.valueOf(JiHeConstants.LIKE));
		ZanRequest zanRequest = new ZanRequest();
		zanRequest.setData(model);
		// 99 comes back in the reply, so httpError skips the list handling for it.
		HttpUtil.doPost(this, zanRequest.getParams(), new HttpHandler<BaseResponse>(this, httpHander, zanRequest, 99));
	}
	
	@Override
	public void onBackPressed() {
		// Finishes the screen before the default back handling runs.
		finish();
		super.onBackPressed();
	}
}
