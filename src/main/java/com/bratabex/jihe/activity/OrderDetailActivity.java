/*
 * Shows one order's details from the server and lets the user cancel it, pay for it, open its
 * promotion or dial support. initView reads the order from the launching intent, and the first
 * window focus sends the detail request. Detail, cancel and pay requests all post through HttpUtil
 * with the shared httpHander, and httpOk sorts each reply by its response type. The shared
 * baseInfo field is replaced by every successful detail or cancel reply and then re-rendered by
 * updateUI. A pay reply launches a separate payment activity whose outcome comes back in
 * onActivityResult, and a cancel or a countdown expiry plays an ObjectAnimator that drives
 * setLeft.
 */
package com.bratabex.jihe.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.TimeUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.model.OrderPayment;
import com.bratabex.jihe.model.PromStatusInfo;
import com.bratabex.jihe.request.OrderCancelRequest;
import com.bratabex.jihe.request.OrderDetailRequest;
import com.bratabex.jihe.request.OrderPayRequest;
import com.bratabex.jihe.respone.OrderCancelRespone;
import com.bratabex.jihe.respone.OrderDetailRespone;
import com.bratabex.jihe.respone.OrderPayRespone;
import com.bratabex.jihe.widget.CustomAlertDialog;
import com.bratabex.jihe.widget.CustomAutoClock;
import com.bratabex.jihe.widget.CustomSwipeRefreshLayout;
import com.bratabex.jihe.widget.PayDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private final String titleContent = "代订单详情";
	private final String rightTvContent = "联系客服";
	private final String cancelMessage = "是否确定要取消代订单？";
	private final String cancelDialogPosTexT = "确定取消";
	private final String cancelDialogNegText = "保留代订单";
	private final String payFailedMessage = "哎呀，支付失败了";
	private final String remindMeLater = "稍后再说";
	private final String repay = "重新支付";
	private final String okMessage = "您的代订单已取消";
	private final String phoneNumber = "tel:0000000000";
	
	/**
	 * Request codes that onActivityResult uses to tell the payment result apart from the return of
	 * the payment success screen.
	 */
	public static final int START_PAY_REQUEST_CODE = 1;
	public static final int START_PAYSUC_REQUEST_CODE = 2;
	/**
	 * The same key is read for the incoming order in initView and written when payReturnInfo is
	 * passed to OrderPaySucActivity.
	 */
	public static final String ORDER_BASE_INFO_KEY = "baseinfo";
	/**
	 * Makes onWindowFocusChanged send the detail request only on the first focus gain for this
	 * activity instance.
	 */
	private boolean isFirst = true;
	private Context mContext;
	
	private View leftLayout, rightLayout;
	private CustomSwipeRefreshLayout swipeRefreshLayout;
	
	private int screenWidth, screenHeight;
	/**
	 * Null means the layouts' original bounds have not been captured yet; setLeft fills all eight
	 * bound fields on its first call.
	 */
	private Integer ltop = null, lbottom = null;
	private int lleft, lright, rleft, rtop, rright, rbottom;
	/**
	 * Slide distance in pixels for the cancel animation, set in initDevices to a quarter of the
	 * screen width; -1 until then.
	 */
	private int leftCenter = -1, tempMoveDis = 0;
	
	private ImageView orderImgV;
	private Button favorableBtn, cancelOrderBtn;
	private TextView mainTv, orderStatusTv, orderIdTv, orderDateTv;
	private TextView checkinDateTv, amountTV, customerNameTv;
	private TextView customerMobileTv, totalPriceTv, customComments;
	private TextView addonsTv, confirmPayTv;
	
	private View addonsLayout, customCommentsLayout;
	private LinearLayout priceLayout;
	private CustomAutoClock customClock;
	private ScrollView scrollView;
	
	private CustomAlertDialog.Builder customAlert;
	/**
	 * payReturnInfo holds the data from the last pay reply so that the success screen and a
	 * payment retry can reuse it.
	 */
	private OrderBaseInfo baseInfo = null, payReturnInfo = null;
	private PayDialog payDialog;
	
	@Override
	protected void onResume() {
		super.onResume();
		if (baseInfo != null && baseInfo.getCountDown() != null) {
			updateUI(baseInfo);
		}
	}
	
	/**
	 * The inner check runs only for a non-null order, and then hides the right layout for any
	 * status of 5 or more, or 0 or less. Statuses 1 to 4 keep it.
	 */
	private void ifHideCancelButton(){
		if(null!=baseInfo)
		if(baseInfo.getStatus()>=5||baseInfo.getStatus()<=0)
			rightLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void initView() {
		mContext = getApplicationContext();
		
		orderImgV = (ImageView) findViewById(R.id.order_detail_imageview);
		mainTv = (TextView) findViewById(R.id.order_detail_main_text);
		favorableBtn = (Button) findViewById(R.id.favorable_btn);
		cancelOrderBtn = (Button) findViewById(R.id.cancel_order_btn);
		orderStatusTv = (TextView) findViewById(R.id.order_status_textview);
		orderIdTv = (TextView) findViewById(R.id.order_id_textview);
		orderDateTv = (TextView) findViewById(R.id.order_date_textview);
		checkinDateTv = (TextView) findViewById(R.id.checkin_date_textview);
		amountTV = (TextView) findViewById(R.id.amount_textview);
		customerNameTv = (TextView) findViewById(R.id.customer_name_textview);
		customerMobileTv = (TextView) findViewById(R.id.customer_mobile_textview);
		totalPriceTv = (TextView) findViewById(R.id.order_price_textview);
		customComments = (TextView) findViewById(R.id.custom_comments_textview);
		addonsTv = (TextView) findViewById(R.id.order_addons);
		addonsLayout = findViewById(R.id.addons_layout);
		confirmPayTv = (TextView) findViewById(R.id.confirm_pay_tv);
		customCommentsLayout = findViewById(R.id.custom_comments_laout);
		priceLayout = (LinearLayout) findViewById(R.id.price_layout);
		customClock = (CustomAutoClock) findViewById(R.id.custom_clock);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		
		swipeRefreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.swipe_refesh_layout);
		
		leftLayout = findViewById(R.id.left_layout);
		rightLayout=findViewById(R.id.right_layout);
		
		// The content stays hidden until the first successful detail reply calls showContentView.
		hideContentView();
		
		baseInfo = (OrderBaseInfo) getIntent().getSerializableExtra(ORDER_BASE_INFO_KEY);
		
		// The pay dialog, listeners, toolbar and screen size are set up only when the intent
		// carries an order.
		if (baseInfo != null) {
			payDialog=new PayDialog(this);
			initListener();
			initToolbar();
			setListener();
			initDevices();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Later focus changes, such as returning from a dialog, do not send the request again.
		if (isFirst) {
			requestOrderDetail();
			isFirst = false;
		}
	}

	private void initDevices() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// Example: a screen 1080 px wide gives a slide distance of 270 px.
		leftCenter = screenWidth / 4;
	}
	
	private void initToolbar() {
		TitleManager titleManager = new TitleManager(this);
		View view = findViewById(R.id.ilTitle);
		titleManager.init(view);
		titleManager.changeTitle(titleContent);
		titleManager.setLeftImage(R.drawable.title_left_return, TitleManager.ONBACK_ACTION);
		titleManager.setRightTxt(rightTvContent, this);
	}
	
	private CustomAutoClock.TimeOverListener timeOverListener;
	private View.OnClickListener payItemClickListener;
	
	private void initListener(){
		// When the countdown ends, hide the pay button and the clock, then slide the right layout
		// away and fetch the order again so the new status is shown.
		timeOverListener=new CustomAutoClock.TimeOverListener() {
			@Override
			public void onTimeOver(View v, OrderBaseInfo baseInfo, int position) {
				confirmPayTv.setVisibility(View.GONE);
				v.setVisibility(View.INVISIBLE);
				
				startCancelAnimator(true);
			}
		};
		// Each payment channel item carries its channel string as its view tag, which is passed to
		// startPay after the dialog closes.
		payItemClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.dismiss();
				}
				startPay(baseInfo, (String) view.getTag());
			}
		};
	}
	
	private void setListener() {
		cancelOrderBtn.setOnClickListener(OrderDetailActivity.this);
		favorableBtn.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestOrderDetail();
			}
		});
	}

	/**
	 * Shows the refresh spinner and sends the current order as request data. The reply reaches
	 * httpOk as an OrderDetailRespone.
	 */
	private void requestOrderDetail() {
		startRefresh();
		OrderDetailRequest request = new OrderDetailRequest();
		// With no order from the intent, an empty OrderBaseInfo is sent and also kept as baseInfo.
		if(baseInfo==null)
			baseInfo=new OrderBaseInfo();
		request.setData(baseInfo);
		HttpUtil.doPost(mContext, request.getParams(), new HttpHandler<OrderDetailRespone>(mContext, httpHander, request));
	}
	
	private void cancelOrder() {
		OrderCancelRequest request = new OrderCancelRequest();
		request.setData(baseInfo);
		// Unlike the detail and pay requests, this one uses the activity rather than the
		// application context. The reply reaches httpOk as an OrderCancelRespone.
		HttpUtil.doPost(OrderDetailActivity.this, request.getParams(), new HttpHandler<OrderCancelRespone>(
				OrderDetailActivity.this, httpHander, request));
	}

	private void startCancelAnimator(final boolean endWithRequestDetail) {
		// ObjectAnimator calls setLeft(float) on this activity with values from 0 to 1 over 1000
		// ms.
		ObjectAnimator animator=ObjectAnimator.ofFloat(this, "left", new float[]{0.0f,1.0f});
		animator.setDuration(1000);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The right layout is already fully transparent at the end, so it is removed from
				// the layout; when asked, the order is fetched again afterwards.
				rightLayout.setVisibility(View.GONE);
				if (endWithRequestDetail)
					requestOrderDetail();
			}
		});
		animator.start();
	}

	// Called by the "left" ObjectAnimator: slides the left layout right and fades the right layout out
	public void setLeft(float ratio){
		// The bounds are captured only once, so any later animation starts from the first
		// positions recorded, not from where the views are now.
		if(null==ltop||null==lbottom){
			ltop=leftLayout.getTop();
			lbottom=leftLayout.getBottom();
			lleft=leftLayout.getLeft();
			lright=leftLayout.getRight();
			rleft=rightLayout.getLeft();
			rtop=rightLayout.getTop();
			rright=rightLayout.getRight();
			rbottom=rightLayout.getBottom();
		}
		// Example: with leftCenter 270 and ratio 0.5, the left layout moves 135 px right and the
		// right layout moves 135 px left at half opacity.
		tempMoveDis=(int)(leftCenter*ratio);
		int tl=lleft+tempMoveDis;
		int tr=lright+tempMoveDis;
		leftLayout.layout(tl, ltop, tr, lbottom);
		
		tl=rleft-tempMoveDis;
		tr=rright-tempMoveDis;
		rightLayout.layout(tl, rtop, tr, rbottom);
		rightLayout.setAlpha(1-ratio);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the promotion detail page. Its id and its link built from the application's
		// promotion link are passed as JSON under the "promStatusInfo" key.
		case R.id.favorable_btn:
			Bundle bundle = new Bundle();
			PromStatusInfo promStatusInfo = new PromStatusInfo();
			promStatusInfo.setId(baseInfo.getPromotionInfo().getProId());
			promStatusInfo.setDetailLink(JiheApplication.promotion_detail_link + "?id=" + baseInfo.getPromotionInfo().getProId());
			bundle.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
			openActivity(WVPromDetailActivity.class, bundle);
			break;
		case R.id.cancel_order_btn://取消代订单,弹出对话框
			// A confirmation dialog in which the negative button only closes it. The positive
			// button shows a progress dialog and sends the cancel request.
			customAlert=new CustomAlertDialog.Builder(OrderDetailActivity.this);
			customAlert.setMessage(cancelMessage).
			setNegativeButton(cancelDialogNegText, null).
			setPositiveButton(cancelDialogPosTexT, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The dialog shown here is hidden by BaseActivity's handler when the reply or
					// the failure comes back.
					showDialog();
					cancelOrder();
				}
			}).show();

			break;
		case R.id.confirm_pay_tv://开始支付
			// Only statuses 3 and 4 can be paid. Any other status shows a toast that starts with
			// the order's status description.
			int tempStatus=Integer.valueOf(baseInfo.getStatus());
			if(tempStatus!=3&&tempStatus!=4){
				showToast(baseInfo.getStatedesc()+" 的订单无法支付哦");
				break;
			}
			// confirm_pay_tv gets this click listener only in httpOk, after a successful detail
			// reply.
			payDialog.init(baseInfo, payItemClickListener).show();
			break;
		case R.id.ii_title_right_txt://点击联系客服
			// Opens the dialer with the support number and does not place the call. The case then
			// falls through to default, which only breaks.
			Uri uri = Uri.parse(phoneNumber);   
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);   
			startActivity(intent);
		default:
			break;
		}
	}
	
	@Override
	public void httpOk(BaseResponse baseResponse) {
		// Any reply whose sc is not "0" shows a generic error dialog and skips the type-specific
		// handling below.
		stopRefresh();
		if (!"0".equals(baseResponse.getSc())) {
			customAlert=new CustomAlertDialog.Builder(this);
			customAlert.setMessage("出错了").setNegativeButton("好的", null).show();
		} else if (baseResponse instanceof OrderPayRespone){
			payReturnInfo = ((OrderPayRespone)baseResponse).getData();
			EnterPayActivity(payReturnInfo);
		} else if (baseResponse instanceof OrderDetailRespone){
			baseInfo = ((OrderDetailRespone)baseResponse).getData();
			updateUI(baseInfo);
			ifHideCancelButton();
			showContentView();
			// The pay button starts to respond only once a detail reply has been shown.
			confirmPayTv.setOnClickListener(this);
			stopRefresh();
		} else if (baseResponse instanceof OrderCancelRespone){
			hideDialog();
			// The cancel reply carries the updated order, which replaces baseInfo and is rendered
			// before the confirmation dialog appears.
			baseInfo = ((OrderCancelRespone)baseResponse).getData();
			updateUI(baseInfo);
			customAlert=new CustomAlertDialog.Builder(OrderDetailActivity.this);
			customAlert.setMessage(okMessage);
			customAlert.setNegativeButton("好的", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// After the user accepts, the right layout slides away without a new fetch,
					// because the cancel reply already gave the new state.
					startCancelAnimator(false);
					dialog.dismiss();
				}
			}).show();
		}
	}

	@Override
	public void httpError(int tag, BaseResponse response) {
		// Base handling runs first, and then the spinner is stopped so a failed refresh does not
		// keep spinning.
		super.httpError(tag, response);
		stopRefresh();
	}

	private void showContentView(){
		scrollView.setVisibility(View.VISIBLE);
	}

	private void hideContentView() {
		scrollView.setVisibility(View.GONE);
		confirmPayTv.setVisibility(View.GONE);
	}
	
	private void startRefresh(){
		// Does nothing if a refresh is already showing, so repeated requests do not restart the
		// spinner.
		if(null!=swipeRefreshLayout&&!swipeRefreshLayout.isRefreshing())
			swipeRefreshLayout.setRefreshing(true);
	}
	
	/**
	 * Returns true only when it actually stopped a running refresh; onBackPressed relies on this.
	 */
	private boolean stopRefresh(){
		if(null!=swipeRefreshLayout&&swipeRefreshLayout.isRefreshing()){
			swipeRefreshLayout.setRefreshing(false);
			return true;
		}
		return false;
	}

	private void updateUI(OrderBaseInfo baseInfo) {
		// A null order is only logged, and the views keep whatever they showed before.
		if (baseInfo == null){
			Log.e("null", "OrderBaseInfo == null");
		} else {
			// The price, clock and pay button are hidden first, so moving from a payable status to
			// any other status hides them again.
			priceLayout.setVisibility(View.GONE);
			customClock.setVisibility(View.INVISIBLE);
			confirmPayTv.setVisibility(View.GONE);
			// Statuses 3 and 4 show the price, the countdown and the pay button; 5 to 8 show only
			// the price; any other value leaves all three hidden.
			switch (baseInfo.getStatus()) {
				case 3:
					priceLayout.setVisibility(View.VISIBLE);
					customClock.setVisibility(View.VISIBLE);
					confirmPayTv.setVisibility(View.VISIBLE);
					break;
				case 4:
					priceLayout.setVisibility(View.VISIBLE);
					customClock.setVisibility(View.VISIBLE);
					confirmPayTv.setVisibility(View.VISIBLE);
					break;
				case 5:
					priceLayout.setVisibility(View.VISIBLE);
					break;
				case 6:
					priceLayout.setVisibility(View.VISIBLE);
					break;
				case 7:
					priceLayout.setVisibility(View.VISIBLE);
					break;
				case 8:
					priceLayout.setVisibility(View.VISIBLE);
					break;
			}
			updateUIBaseInfo(baseInfo);
		}
	}
	
	private void updateUIBaseInfo(OrderBaseInfo baseInfo) {
			// The amount is stored in hundredths. Example: 12345 is shown as "123.45" and 10000 as
			// "100", since "0.##" drops trailing zeros.
			totalPriceTv.setText(new DecimalFormat("0.##").format((float) baseInfo.getAmount() / 100));//元
			
			String[] urls=baseInfo.getPromotionInfo().getImgs();
			// The image is loaded only when the first URL differs from the image view's tag.
			if(null!=urls&&urls.length>=1&&!urls[0].equals(orderImgV.getTag()))
				imageLoader.displayImage(urls[0], orderImgV);
			mainTv.setText(baseInfo.getOrdername());
			orderStatusTv.setText(baseInfo.getStatedesc());
			
			// The clock is visible only for statuses 3 and 4, and its start value is taken from
			// the local expiry time.
			if(customClock.getVisibility() == View.VISIBLE){
				customClock.setTimeOverListener(timeOverListener);
				// Remaining seconds use integer division. Example: an expiry 90,500 ms away gives
				// 90.
				customClock.setTempTime((baseInfo.getLocalExpiretime() - System.currentTimeMillis()) / 1000);
			}else if(customClock.isRunning()){
				customClock.stop();
			}
			
			orderIdTv.setText(baseInfo.getOrderid());
			orderDateTv.setText(TimeUtil.getDateWithoutWeekFromStamp(baseInfo.getCreatetime()) + "  "
					+ TimeUtil.getTime(baseInfo.getCreatetime()));
			StringBuilder sb = new StringBuilder(TimeUtil.getDateWithoutWeekFromStamp(baseInfo.getCheckin()));
			sb.append(" - ").append(TimeUtil.getDateWithoutWeekFromStamp(baseInfo.getCheckout()));
			checkinDateTv.setText(sb.toString());
			
			amountTV.setText(baseInfo.getQuantity());
			customerNameTv.setText(baseInfo.getCustomerName());
			customerMobileTv.setText(baseInfo.getCustomerMobile());
			
			if(baseInfo.getComments()!=null&&!baseInfo.getComments().isEmpty()){
				customCommentsLayout.setVisibility(View.VISIBLE);
				customComments.setText(baseInfo.getComments());
			}else{
				customCommentsLayout.setVisibility(View.GONE);
			}
			
			if(baseInfo.getAddons()!=null&&!baseInfo.getAddons().isEmpty()){
				addonsLayout.setVisibility(View.VISIBLE);
				addonsTv.setText(baseInfo.getAddons());
			}else{
				addonsLayout.setVisibility(View.GONE);
			}
			
			// The close reason uses the same layout and text view as the addons. Because it runs
			// last, a close reason replaces the addons; without one the addons stay shown.
			if(baseInfo.getClosereson()!=null&&!baseInfo.getClosereson().isEmpty()){
				addonsLayout.setVisibility(View.VISIBLE);
				addonsTv.setText(baseInfo.getClosereson());
			}else if(baseInfo.getAddons()==null||baseInfo.getAddons().isEmpty()){
				addonsLayout.setVisibility(View.GONE);
			}
	}

	private void startPay(OrderBaseInfo _baseInfo, String _channel) {
		// A single payment for the whole order amount on the chosen channel replaces the payments
		// list of the order object passed in. The reply reaches httpOk as an OrderPayRespone.
		OrderPayment payment = new OrderPayment();
		payment.setAmount(String.valueOf(_baseInfo.getAmount()));
		payment.setPaychannel(_channel);
		List<OrderPayment> list = new ArrayList<OrderPayment>();
		list.add(payment);
		_baseInfo.setPayments(list);

		OrderPayRequest request = new OrderPayRequest();
		request.setData(_baseInfo);
		HttpUtil.doPost(mContext, request.getParams(), new HttpHandler<OrderPayRespone>(mContext, httpHander, request));
	}

	private void EnterPayActivity(OrderBaseInfo data) {
		// Launches the wxapi.WXPayEntryActivity class in this app's own package with the pay
		// ticket info as JSON. Its result returns under START_PAY_REQUEST_CODE.
		Intent intent = new Intent();
		String packageName = getPackageName();
		ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		String charge = new Gson().toJson(data.getPayTicketInfo());
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
		startActivityForResult(intent, START_PAY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case START_PAY_REQUEST_CODE:
			/*支付请求的返回结果*/
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if (result != null) {
					if (result.equals("success")) {
						// The success screen receives the data from the last pay reply, not the
						// last detail reply.
						Intent intent = new Intent(this, OrderPaySucActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(ORDER_BASE_INFO_KEY, payReturnInfo);
						intent.putExtras(bundle);
						startActivityForResult(intent, START_PAYSUC_REQUEST_CODE);
					} else if (result.equals("cancel")) {
						requestOrderDetail();
						Log.d("order pay", "order pay detailed by uyser");
					} else if (result.equals("fail")) {
						requestOrderDetail();
						// 支付失败
						new CustomAlertDialog.Builder(OrderDetailActivity.this).setMessage(payFailedMessage).setNegativeButton(remindMeLater, null).setPositiveButton(repay, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Retrying reopens the payment activity with the same pay data; no
								// new pay request is sent.
								EnterPayActivity(payReturnInfo);
							}
						}).show();
					} else if (result.equals("invalid")) {
					}
				}
			}
			break;
		case START_PAYSUC_REQUEST_CODE:
			// Whatever result the success screen returns, the right layout slides away and the
			// order is fetched again.
			startCancelAnimator(true);
			break;
		default:
			
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// If a refresh is running, the first back press only stops it. Otherwise the current order
		// goes back to the caller with RESULT_OK under OrderListActivity's key.
		if(!stopRefresh()){
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable(OrderListActivity.ORDER_STATUS_RETURN, baseInfo);
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			super.onBackPressed();
		}
	}
}
