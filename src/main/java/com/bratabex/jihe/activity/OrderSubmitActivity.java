/*
 * Shows a read-only summary of the order built by OrderFillActivity, parsed from the
 * "orderBaseInfo" JSON extra, and sends it to the server when confirmed. onClick disables the
 * button, shows a loading dialog and posts the order. httpOk or httpError then chooses between
 * OrderSubmitOkActivity and OrderSubmitFailActivity and passes the order on as JSON again. A
 * successful reply is recognised by the result code "0" and leads to the success screen after a
 * two-second pause.
 */
package com.bratabex.jihe.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.TimeUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.model.PromotionInfo;
import com.bratabex.jihe.request.OrderSubmitRequest;
import com.bratabex.jihe.respone.OrderSubmitResponse;

@ContentView(R.layout.activity_order_submit)
public class OrderSubmitActivity extends BaseActivity implements View.OnClickListener{

    private TitleManager manager;

    private PromotionInfo promotionInfo;
    private OrderBaseInfo orderBaseInfo;

    TextView prom_title;
    TextView order_status;
    TextView submit_time;
    TextView checkin_time;
    TextView tv_buycount;
    TextView tv_name;
    TextView tv_phone;
    TextView tv_comment;
    Button btn_submit;
    LinearLayout ll_comment;

    @Override
    public void initView() {
        orderBaseInfo = new Gson().fromJson(getIntent().getStringExtra("orderBaseInfo"), OrderBaseInfo.class);

        prom_title = (TextView) findViewById(R.id.prom_title);
        order_status = (TextView) findViewById(R.id.order_status);
        submit_time = (TextView) findViewById(R.id.submit_time);
        checkin_time = (TextView) findViewById(R.id.checkin_time);
        tv_buycount = (TextView) findViewById(R.id.tv_buycount);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("确认代订单");
        manager.setLeftImage(R.drawable.x, TitleManager.FINISH_VIEW_ACTION);

        prom_title.setText(orderBaseInfo.getPromotionInfo().getTitle());
        order_status.setText("待提交");
        submit_time.setText(TimeUtil.formatDateStr(orderBaseInfo.getCreatetime()));
        // Check-in and check-out are timestamp strings, each formatted as a year-month-day date
        // and joined with a dash.
        checkin_time.setText(TimeUtil.timeStamp2DateStr(orderBaseInfo.getCheckin(),"yyyy年MM月dd日")+"—"+TimeUtil.timeStamp2DateStr(orderBaseInfo.getCheckout(),"yyyy年MM月dd日"));
        tv_buycount.setText(orderBaseInfo.getQuantity());
        tv_name.setText(orderBaseInfo.getCustomerName());
        tv_phone.setText(orderBaseInfo.getCustomerMobile());

        // The comment row stays hidden unless the order has a non-empty comment.
        if (orderBaseInfo.getComments() != null && orderBaseInfo.getComments().length() > 0){
            ll_comment.setVisibility(View.VISIBLE);
            tv_comment.setText(orderBaseInfo.getComments());
        }
        btn_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // The button is disabled first, so a second tap cannot post the same order while the
            // request is pending; each failure path turns it back on.
            btn_submit.setEnabled(false);
            showLoadingDialog();

            OrderSubmitRequest orderSubmitRequest = new OrderSubmitRequest();
            orderSubmitRequest.setData(orderBaseInfo);

            HttpUtil.doPost(this, orderSubmitRequest.getParams(), new HttpHandler(this, httpHander, orderSubmitRequest));
        }
    }

    @Override
    public void httpOk(BaseResponse response) {
        if (response instanceof OrderSubmitResponse) {

            final OrderSubmitResponse orderSubmitResponse = (OrderSubmitResponse) response;
            // Result code "0" marks success and is compared ignoring case; any other code,
            // including null, goes to the failure screen.
            if ("0".equalsIgnoreCase(orderSubmitResponse.getSc())) {
                // The loading dialog is hidden only inside the delayed task, 2000 ms later.
                changDialog();
                 new Handler().postDelayed(new Runnable() {
                     public void run() {
                         hideLoadingDialog();
                         // The server-assigned order id is copied into the order only at this
                         // point, so the success screen receives it in the JSON.
                         orderBaseInfo.setOrderid(orderSubmitResponse.getData().getOrderid());
                         Bundle bundle = new Bundle();
                         bundle.putString("orderBaseInfo", new Gson().toJson(orderBaseInfo));
                         openActivity(OrderSubmitOkActivity.class,bundle);
                         // finish removes this screen, so going back from the result screen does
                         // not return here.
                         finish();
                     }
                 }, 2000);
            }else{
                btn_submit.setEnabled(true);
                hideLoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putString("orderBaseInfo", new Gson().toJson(orderBaseInfo));
                openActivity(OrderSubmitFailActivity.class,bundle);
                finish();
            }

        }

    }

    /**
     * 404、500、网络问题等
     */
    @Override
    public void httpError(int sc, BaseResponse response) {
        // Unlike a non-zero result code, a transport error opens the failure screen without
        // finishing, so this summary stays beneath it with the button enabled for another try.
        super.httpError(sc, response);
        hideLoadingDialog();
        btn_submit.setEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("orderBaseInfo", new Gson().toJson(orderBaseInfo));
        openActivity(OrderSubmitFailActivity.class,bundle);
    }
}
