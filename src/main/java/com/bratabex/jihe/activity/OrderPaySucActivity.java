/*
 * Confirms a successful payment and shows the order id from the serialized OrderBaseInfo passed
 * under OrderDetailActivity.ORDER_BASE_INFO_KEY. One button returns to the previous screen; the
 * other opens the promotion's web detail page for the same product. The buttons get listeners only
 * when that extra holds an order, so without one they do nothing.
 */
package com.bratabex.jihe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app_sdk.ioc.ContentView;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.model.PromStatusInfo;

@ContentView(R.layout.activity_order_paysuccess)
public class OrderPaySucActivity extends BaseActivity implements View.OnClickListener {

    private TitleManager manager;
    private OrderBaseInfo info;
    private TextView orderIdTv;
    private Button showDetailBtn, returnPromBtn;

    @Override
    public void initView() {
        orderIdTv = (TextView) findViewById(R.id.tv_orderid);
        showDetailBtn = (Button) findViewById(R.id.btn_showdetail);
        returnPromBtn = (Button) findViewById(R.id.btn_returnprom);
        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("支付成功");
        manager.setLeftImage(R.drawable.x, TitleManager.FINISH_VIEW_ACTION);

        info = (OrderBaseInfo) getIntent().getExtras().getSerializable(OrderDetailActivity.ORDER_BASE_INFO_KEY);
        if (info != null) {
            showDetailBtn.setOnClickListener(this);
            returnPromBtn.setOnClickListener(this);
            orderIdTv.setText(info.getOrderid());
        }

    }

    @Override
    public void onClick(View v) {
        // The bundle is filled only in the promotion branch.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_showdetail:
                onBackPressed();
                break;
            case R.id.btn_returnprom:
                PromStatusInfo promStatusInfo = new PromStatusInfo();
                promStatusInfo.setId(info.getPromotionInfo().getProId());
                // The page link is the application's base detail link with the product id as the
                // id query parameter, that is base + "?id=" + proId.
                promStatusInfo.setDetailLink(JiheApplication.promotion_detail_link + "?id=" + info.getPromotionInfo().getProId());
                bundle.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
                openActivity(WVPromDetailActivity.class, bundle);
                break;
        }
    }
}
