/*
 * Shows the user's "want to go" hotel favourites as a paged list in which each row can be tapped
 * to open hotel details. initView sets up the title bar and the list's bottom "load more"
 * listener, then init resets paging and sends the first request; refresh and load-more go through
 * the same request builder. Each request stores its kind in handerCode, and httpOk or httpError
 * then branch on that kind: replace the list, append to it, or roll paging back. The page number,
 * page size and has-more flag are static, so every instance of the activity shares them.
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
 * 想去酒店
 */
@ContentView(R.layout.view_personal_center_listview)
public class PersonCtrWantAct extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private String TAG = "PersonCtrWantAct";
	/** HttpHandler Code */
	private int handerCode;
	/** ListView */
	private DropDownListView listView;
	/** 数据列表 */
	private ArrayList<UserFavoriteInfo> data = new ArrayList<UserFavoriteInfo>();
	/** 数据列表适配器 */
	private CommonBaseAdapter adapter;
	/** 页号 */
	private static int pageNo = 1;
	/** 每页个数 */
	private static int pageCnt = 5;
	/** 列表是否还有更多(ListView是否显示FooterView) */
	private static boolean listHasMore = true;
	/** TitleManager */
	private TitleManager manager;
	@BrataBexView(R.id.tv_hint)
	TextView tv_hint;

	@Override
	public void initView() {
		// 从XML中取得控件
		listView = (DropDownListView) findViewById(R.id.listview);
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("想去的酒店");
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);

		// 关闭ListView的下滑动作
		listView.setDropDownStyle(false);
		// 设置ListView点击事件
		listView.setOnItemClickListener(this);
		// 添加底部监听器
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is advanced before the request; httpError undoes this if the load
				// fails, so a retry asks for the same page again.
				pageNo++;
				// 获取数据（加载更多）
				getDataTask(JiheUtil.LOADMORE);
			}
		});
		init();
	}

	/** 开始处理 */
	private void init() {
		showDialog();
		// The page size comes from a string resource and must parse as an integer, or parseInt
		// throws.
		pageCnt = Integer.parseInt(getResources().getString(
				R.string.promotion_list_pagesize));
		// 页面初始化成员变量
		pageNo = 1;
		initAdapter();
		getDataTask(JiheUtil.INIT_RETURN);
	}

	/** 初始化列表适配器 */
	private void initAdapter() {
		if (adapter == null) {
			// Built once and bound to the shared data list, so clearing and refilling data and
			// then notifying the adapter updates the rows.
			adapter = new CommonBaseAdapter<UserFavoriteInfo>(
					PersonCtrWantAct.this, data, R.layout.adapter_beento_hotel) {
				@Override
				public void convert(CommonBaseViewHolder helper,
						UserFavoriteInfo item, int position) {
					ImageView image = (ImageView) helper.getView(R.id.iv_hotel);
					imageLoader.displayImage(item.getImgLink(), image);
					helper.setText(R.id.tv_hotel_name, item.getTitle());
					// With price 300 and 1 day this shows "￥300起/1晚"; setPriceColor then restyles
					// the price and the day count inside that text.
					helper.setText(R.id.tv_price, "￥" + item.getPriceInfo().getPrice() + "起/"
							+ item.getPriceInfo().getPriceDays() + "晚");
					TxtColorSizeTool.setPriceColor((TextView) helper.getView(R.id.tv_price),item.getPriceInfo().getPrice(), "666666", 20, item.getPriceInfo().getPriceDays(), "666666", 20);
				}
			};
		}
	}

	/**
	 * 请求收藏列表数据。
	 * 
	 * @param handerType
	 *            1: 初始化, 2: 刷新, 3: 加载更多
	 */
	private void getDataTask(int handerType) {
		// 设置HttpHander的Code
		handerCode = handerType;

		// 新建Request对象
		UserFavoriteRequest request = new UserFavoriteRequest();
		UserCenterBeanRequest bean = new UserCenterBeanRequest();
		// The server takes paging values as strings, and the type field selects the "want to go"
		// favourites.
		bean.setPageNo(pageNo + "");
		bean.setPageCnt(pageCnt + "");
		bean.setType(String.valueOf(JiHeConstants.WANT_TO));
		request.setData(bean);

		// 通信，获得结果。
		HttpUtil.doPost(this, request.getParams(), new HttpHandler<>(
				this, httpHander, request, handerCode));
	}

	/** 数据刷新 */
	private void dataRefresh() {
		// A refresh always starts again from the first page.
		pageNo = 1;
		getDataTask(JiheUtil.DROPDOWN_REFESH);
	}

	/**
	 * 实现父类方法，用于处理http通信成功后的数据。
	 * 
	 * @param response
	 *            BaseResponse对象
	 */
	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof UserFavoriteResponse) {
			listView.setIsHttpError(false);
			UserFavoriteResponse userFavoriteResp = (UserFavoriteResponse) response;
			// Only an empty first load shows the hint and hides the list; an empty refresh or
			// load-more falls through to the paging logic below.
			if (handerCode == JiheUtil.INIT_RETURN && userFavoriteResp.getData().getUserFavoriteInfoList().size() == 0) {
				listView.setVisibility(View.GONE);
				tv_hint.setVisibility(View.VISIBLE);
				tv_hint.setText("亲还没有任何收藏，赶快去收藏自己喜欢的酒店吧！");
				return;
			} else {
				listView.setHasMore(true);
			}
			if (adapter == null)
				initAdapter();

			// A page shorter than five items is treated as the last page. For example, 3 items set
			// listHasMore to false and close the footer.
			if (userFavoriteResp.getData().getUserFavoriteInfoList().size() < 5) {
				Log.d("hasMore", "no more");
				// 不再加载
				listHasMore = false;
				listView.setHasMore(listHasMore);
				listView.onBottomComplete();
			} else {
				// A full page after a short one switches the footer back to load-more mode.
				if (listHasMore == false) {
					listHasMore = true;
					listView.setHasMore(listHasMore);
					listView.initOnBottomStyle();
				}
			}
			// Uses the code carried by the response to decide whether to replace the rows, refresh
			// them or append to them.
			switch (response.getHanderCode()) {
			case JiheUtil.INIT_RETURN://初始化请求
				data.clear();
				data.addAll(userFavoriteResp.getData().getUserFavoriteInfoList());
				listView.setAdapter(adapter);
				break;
			case JiheUtil.DROPDOWN_REFESH://刷新列表
				data.clear();
				data.addAll(userFavoriteResp.getData().getUserFavoriteInfoList());
				adapter.notifyDataSetChanged();
				listView.onDropDownComplete();
				break;
			case JiheUtil.LOADMORE://加载更多
				// Load-more appends through the adapter instead of clearing data, so earlier pages
				// stay visible.
				adapter.appendData(userFavoriteResp.getData().getUserFavoriteInfoList());
				listView.onBottomComplete();
				break;
			default:
				break;
			}
		}
		super.httpOk(response);
	}

	/**
	 * 实现父类方法，用于处理http通信失败后的数据。
	 * 
	 * @param response
	 *            BaseResponse对象
	 */
	@Override
	public void httpError(int code, BaseResponse response) {
		super.httpError(code, response);
		if (adapter == null)
			initAdapter();
		switch (handerCode) {
		case JiheUtil.INIT_RETURN://初始化请求
			// A failed first load still attaches the adapter with whatever data holds, and turns
			// off load-more.
			listHasMore = false;
			listView.setHasMore(listHasMore);
			listView.onBottomComplete();
			listView.setAdapter(adapter);
			break;
		case JiheUtil.DROPDOWN_REFESH://刷新列表
			listView.onDropDownComplete();
			break;
		case JiheUtil.LOADMORE://加载更多
			listView.setIsHttpError(true);
			// Undoes the increment from the bottom listener so the page can be requested again.
			pageNo--;
			listView.hideFooterView();
			listView.onBottomComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * 列表项点击，打开酒店详情页。
	 * 
	 * @param parent
	 *            : ListView
	 * @param view
	 *            : 被点击的View
	 * @param position
	 *            : 选择的位置
	 * @param id
	 *            : 行ID
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition returns the adapter item, so the row maps straight to its favourite
		// entry.
		UserFavoriteInfo item = (UserFavoriteInfo) parent
				.getItemAtPosition(position);
		ShareInfo shareModel = item.getShareInfo();
		// The share model is filled in with the favourite's id and link, then sent to the detail
		// screen as JSON under "shareModel".
		shareModel.setId(item.getObjId().toString());
		shareModel.setDetailLink(item.getObjLink());
		Bundle bundle = new Bundle();
		bundle.putString("shareModel", new Gson().toJson(shareModel));
		openActivity(WVHotelDetailActivity.class, bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
