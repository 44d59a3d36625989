/*
 * Shows the signed-in user's favourites as a paged list, with a profile header above the rows.
 * Loading starts lazily: lazyLoad runs init only after onCreateView has set isPrepared, and it
 * runs again whenever the fragment becomes visible. Each request is tagged with a code: 1 for the
 * initial load, 2 for pull-down refresh, 3 for the next page. httpOk and httpError switch on that
 * code to replace, refresh or append rows. pageNo, listHasMore and the shared data list carry the
 * paging state between requests and responses.
 */
package com.bratabex.jihe.activity.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.BaoliaoListActivity;
import com.bratabex.jihe.activity.USIndexActivity;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.bean.UserCenterBeanRequest;
import com.bratabex.jihe.bean.UserCenterHotelBean;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.request.UserCenterRequest;
import com.bratabex.jihe.respone.UserCenterRespone;
import com.bratabex.jihe.widget.CustomShapeImageView;
import com.bratabex.jihe.widget.DropDownListView;

import java.util.ArrayList;

public class OldUserCenterFragment extends BaseFrgment implements
		View.OnClickListener, DropDownListView.OnDropDownListener,
		AdapterView.OnItemClickListener {

	private DropDownListView listView = null;
	/**
	 * Shared with the adapter. Refreshes clear and refill this list in place, then notify the
	 * adapter.
	 */
	private ArrayList<UserCenterHotelBean> data = new ArrayList<UserCenterHotelBean>();
	private CommonBaseAdapter adapter;

	private TextView tv_name;
	private CustomShapeImageView csimage_face;
	private ImageView us_setting;
	private TextView baoliaoCenter;

	private View headerView;
	public static final int PROM_EXPIRE = 0;// 过期
	/**
	 * The code of the most recently started request. httpError switches on this field, and httpOk
	 * switches on the code carried by the response.
	 */
	private int handerCode;

	public static Fragment newInstance(String data) {
		OldUserCenterFragment fragment = new OldUserCenterFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_pull_listview_dd, container,
				false);
		listView = (DropDownListView) view.findViewById(R.id.listview_dd);
		listView.setDropDownStyle(false);
		listView.setDivider(new BitmapDrawable());
		listView.setOnItemClickListener(this);
		// Moves to the next page before requesting it. A failed code-3 request decrements pageNo
		// again, so the next attempt asks for the same page.
		listView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageNo++;
				httpGetData(3);
			}
		});
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ilTitle);
		ll.setVisibility(View.GONE);

		// Set before calling lazyLoad. Calls from setUserVisibleHint that arrive before the view
		// exists return without loading.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * Reads the page size from a string resource with Integer.parseInt, which throws if the string
	 * is not an integer. It then restarts at page 1 with request code 1, so every visible-again
	 * call reloads from the first page.
	 */
	private void init() {
		baseActivity.showDialog();
		pageCnt = Integer.parseInt(getResources().getString(
				R.string.promotion_list_pagesize));
		pageNo = 1;
		initAdapter();
		httpGetData(1);

	}

	private void httpGetData(int type) {
		handerCode = type;
		UserCenterRequest searchRequest = new UserCenterRequest();
		UserCenterBeanRequest datas = new UserCenterBeanRequest();
		// Page number and size are sent as strings.
		datas.setPageNo(pageNo + "");
		datas.setPageCnt(pageCnt + "");
		searchRequest.setData(datas);
		// httpOk reads the code back from the response with getHanderCode to choose how the rows
		// are applied.
		HttpUtil.doPost(baseActivity, searchRequest.getParams(),
				new HttpHandler<>(baseActivity, httpHander, searchRequest,
						handerCode));
	}

	private void initAdapter() {
		// Built only once; later calls keep the existing adapter and its link to data.
		if (adapter == null) {
			adapter = new CommonBaseAdapter<UserCenterHotelBean>(baseActivity,
					data, R.layout.adapter_user_item) {

				@Override
				public void convert(CommonBaseViewHolder helper,
						UserCenterHotelBean item, int positon) {
					ImageView imageView = (ImageView) helper
							.getView(R.id.iv_image);
					baseActivity.imageLoader.displayImage(
							item.getImageLink(), imageView);

					// Reset on every bind, and only the type-3 branch below may show the badge
					// again.
					helper.getView(R.id.iv_sellstatus).setVisibility(View.GONE);

					Drawable favoritesIcon = null;
					String titleAddString = "";

					// The type picks the icon and the title prefix: "1" and "2" get the red heart
					// with different prefixes, and "3" gets the star. Any other type gets the star
					// with an empty title.
					if (item.getFavoritesType().equalsIgnoreCase("1")) {
						favoritesIcon = getResources().getDrawable(
								R.drawable.heartred);

						titleAddString = "去过 " + item.getTitle();

					} else if (item.getFavoritesType().equalsIgnoreCase("2")) {
						favoritesIcon = getResources().getDrawable(
								R.drawable.heartred);
						titleAddString = "想去 " + item.getTitle();
					} else if (item.getFavoritesType().equalsIgnoreCase("3")) {
						favoritesIcon = getResources().getDrawable(
								R.drawable.starred);
						titleAddString = "喜欢 " + item.getTitle();

						// 活动状态
						if (item.getExt() != null
								&& item.getExt().getStatus() != null) {
							
							// Only reached when ext and its status are non-null. Sell status "3"
							// shows the sold badge, "1" or "4" show none, and any other value
							// shows the over badge.
							if (item.getSellStatus().equalsIgnoreCase("3")) {
								helper.getView(R.id.iv_sellstatus).setVisibility(View.VISIBLE);
								helper.setImageResource(
										R.id.iv_sellstatus,
										R.drawable.activitysold);
							} else if (item.getSellStatus().equalsIgnoreCase("1")||
									item.getSellStatus().equalsIgnoreCase("4")) {
							} else{
								helper.getView(R.id.iv_sellstatus).setVisibility(View.VISIBLE);
									helper.setImageResource(
											R.id.iv_sellstatus,
											R.drawable.activityover);
							}
							
						}
					} else {
						favoritesIcon = getResources().getDrawable(
								R.drawable.starred);
					}

					helper.setText(R.id.tv_title, titleAddString);

					// setCompoundDrawables draws with the drawable's own bounds, so they are fixed
					// at 70×70 px here.
					favoritesIcon.setBounds(0, 0, 70, 70);
					((TextView) helper.getView(R.id.tv_title))
							.setCompoundDrawables(favoritesIcon, null, null,
									null);
				}
			};
		}
	}

	/**
	 * Does nothing when the response has no user. Otherwise it removes any earlier header and
	 * inflates a new one. The header is added as non-selectable, so item clicks never arrive for
	 * it.
	 */
	private void initHeader(UserCenterRespone resp) {
		if (resp.getData().getUser() != null) {
			if (adapter != null && headerView != null) {
				listView.removeHeaderView(headerView);
			}
			LayoutInflater inflater = (LayoutInflater) baseActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = inflater.inflate(R.layout.view_usercenter_info, listView,
					false);
			csimage_face = (CustomShapeImageView) headerView
					.findViewById(R.id.csimage_face);
			tv_name = (TextView) headerView.findViewById(R.id.tv_name);
			us_setting = (ImageView) headerView.findViewById(R.id.usercenter_setting);
			us_setting.setOnClickListener(this);
			baseActivity.imageLoader.displayImage(resp.getData().getUser()
					.getHeadimgurl(), csimage_face);

			tv_name.setText(resp.getData().getUser().getNickname());
			// 将view添加到listview的header中
			listView.addHeaderView(headerView, null, false);

			baoliaoCenter = (TextView) headerView.findViewById(R.id.baoliao_center);
			baoliaoCenter.setOnClickListener(this);
		}
	}

	boolean listHasMore = true;

	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof UserCenterRespone) {
			listView.setIsHttpError(false);
			UserCenterRespone resp = (UserCenterRespone) response;

			// Reset to true first, then lowered below when the page is short.
			listView.setHasMore(true); //首先设置为true
			if (adapter == null) {
				initAdapter();
			}
			// A page with fewer than 5 rows marks the end of the list. For example, 3 rows turn
			// paging off. A full page after an earlier short one turns paging back on and restores
			// the footer. The limit is the literal 5, not pageCnt.
			if (resp.getData().getUserFavoritesList().size() < 5) {
				Log.d("hasMore", "no more");
				listHasMore = false;
				listView.setHasMore(listHasMore);
				listView.onBottomComplete();
			} else if (listHasMore == false){
				listHasMore = true;
				listView.setHasMore(listHasMore);
				listView.initOnBottomStyle();
			}

			switch (response.getHanderCode()) {
			case 1:
				{
					initHeader(resp);
					data.clear();
					data.addAll(resp.getData().getUserFavoritesList());
					// On the initial load the header is added before the adapter is set.
					listView.setAdapter(adapter);
				}
				break;
			case 2:

				// A refresh adds the header only if none exists yet.
				if (headerView == null) {
					initHeader(resp);
				}

				data.clear();
				data.addAll(resp.getData().getUserFavoritesList());
				adapter.notifyDataSetChanged();
				listView.onDropDownComplete();
				break;
			case 3:
				// Appends the new page through the adapter rather than through data.
				adapter.appendData(resp.getData().getUserFavoritesList());
				listView.onBottomComplete();
				break;
			default:
				break;

			}
		}

		super.httpOk(response);
	}

	@Override
	public void httpError(int code, BaseResponse response) {
		// Code 1 shows the empty list and turns paging off, and code 2 just ends the pull-down.
		// Code 3 flags the error, steps pageNo back and hides the footer.
		super.httpError(code, response);
		if (adapter == null) {
			initAdapter();
		}

		switch (handerCode) {
		case 1:
			listHasMore = false;
			listView.setHasMore(listHasMore);
			listView.onBottomComplete();

			listView.setAdapter(adapter);
			break;
		case 2:

			listView.onDropDownComplete();
			break;
		case 3:
			listView.setIsHttpError(true);
			pageNo--;
			listView.hideFooterView();
			listView.onBottomComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.usercenter_setting) {
			baseActivity.openActivity(USIndexActivity.class);
		} else if (v.getId() == R.id.baoliao_center) {
			baseActivity.openActivity(BaoliaoListActivity.class);
		}
	}

	int pageNo = 1;
	int pageCnt = 5;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// getItemAtPosition accounts for the header row, so i can be passed unchanged.
		UserCenterHotelBean typeInfo = (UserCenterHotelBean) adapterView
				.getItemAtPosition(i);
		// Types "1" and "2" open the hotel detail with the app's purpose string appended to the
		// share title. Type "3" opens the promotion detail carrying the sell status. Any other
		// type does nothing.
		if (typeInfo.getFavoritesType().equalsIgnoreCase("1")
				|| typeInfo.getFavoritesType().equalsIgnoreCase("2")) {
			ShareInfo shareModel = new ShareInfo();
			shareModel.setTitle(typeInfo.getTitle()+"-"+getString(R.string.app_purpose));
			shareModel.setId(typeInfo.getObjId());
			shareModel.setShareLink(JiheApplication.hotel_share_link + "?id="
					+ typeInfo.getObjId());
			shareModel.setImageUrl(typeInfo.getImageLink());
			Bundle bundle = new Bundle();
			bundle.putString("url", JiheApplication.hotel_detail_link + "?id="
					+ typeInfo.getObjId());
			bundle.putString("shareModel", new Gson().toJson(shareModel));
			baseActivity.openActivity(WVHotelDetailActivity.class, bundle);
		} else if (typeInfo.getFavoritesType().equalsIgnoreCase("3")) {
			ShareInfo shareModel = new ShareInfo();
			shareModel.setId(typeInfo.getObjId());
			shareModel.setSellStatus(typeInfo.getSellStatus());
			shareModel.setTitle(typeInfo.getTitle());
			shareModel.setShareLink(JiheApplication.promotion_share_link
					+ "?id=" + typeInfo.getObjId());
			shareModel.setImageUrl(typeInfo.getImageLink());
			Bundle bundle = new Bundle();
			bundle.putString("url", JiheApplication.promotion_detail_link
					+ "?id=" + typeInfo.getObjId());
			bundle.putString("shareModel", new Gson().toJson(shareModel));
			baseActivity.openActivity(WVPromDetailActivity.class, bundle);
		}
	}

	@Override
	public void onDropDown() {
		// Pull-down refresh restarts at page 1 with code 2, which replaces the rows instead of
		// appending them.
		pageNo = 1;
		httpGetData(2);
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Can run before onCreateView. lazyLoad then returns early because isPrepared is still
		// false.
		if (this.getUserVisibleHint()) {
			lazyLoad();
		}
	}

	/**
	 * Set only in onCreateView and never cleared in this class.
	 */
	boolean isPrepared = false;

	public void lazyLoad() {
		if (!isPrepared) {
			return;
		}
		init();

	}
}
