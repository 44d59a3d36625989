/*
 * Shows the order-success screen with the new order id, taken from the JSON extra "orderBaseInfo".
 * One button opens OrderDetailActivity with the order. The other opens the promotion's web detail
 * page. Back goes to MainActivity.
 */
package com.bratabex.jihe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.model.PromStatusInfo;

/**
 *下单成功页面
 */
@ContentView(R.layout.activity_order_submit_ok)
public class OrderSubmitOkActivity extends BaseActivity implements View.OnClickListener {

    @BrataBexView(R.id.tv_orderid)
    TextView tv_orderid;

    @BrataBexView(R.id.btn_showdetail)
    Button btn_showdetail;

    @BrataBexView(R.id.btn_returnprom)
    Button btn_returnprom;

    private OrderBaseInfo orderBaseInfo;

    private TitleManager manager;

    @Override
    public void initView() {
        String baseInfoJson = getIntent().getStringExtra("orderBaseInfo");
        orderBaseInfo = new Gson().fromJson(baseInfoJson, OrderBaseInfo.class);

        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("下单成功");
        manager.setLeftImage(R.drawable.x,TitleManager.ONBACK_ACTION);

        // Needs the extra to have parsed into an order, since the id is read from it directly.
        tv_orderid.setText(orderBaseInfo.getOrderid());

        btn_showdetail.setOnClickListener(this);
        btn_returnprom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Bundle serves both branches; a click on any other view builds it and opens nothing.
        Bundle bundle = new Bundle();
        if(v.getId() == R.id.btn_showdetail){
            // Unlike the JSON hand-off used elsewhere, the order goes as a Serializable under
            // OrderDetailActivity's own key, so OrderBaseInfo must implement Serializable.
            bundle.putSerializable(OrderDetailActivity.ORDER_BASE_INFO_KEY,orderBaseInfo);
            openActivity(OrderDetailActivity.class,bundle);
        }else if(v.getId() == R.id.btn_returnprom){
            PromStatusInfo promStatusInfo = new PromStatusInfo();
            promStatusInfo.setId(orderBaseInfo.getPromotionInfo().getProId());
            // Same link pattern as the failure screen: promotion detail base, "?id=", then the
            // promotion id.
            promStatusInfo.setDetailLink(JiheApplication.promotion_detail_link+"?id="+orderBaseInfo.getPromotionInfo().getProId());

            bundle.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
            openActivity(WVPromDetailActivity.class,bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity first, then lets the default handling close this screen.
        openActivity(MainActivity.class);
        super.onBackPressed();
    }
}
