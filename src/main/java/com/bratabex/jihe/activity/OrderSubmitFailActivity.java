/*
 * Shows the failed-order screen. initView restores the order from the JSON extra "orderBaseInfo".
 * One button sends that same order back to OrderSubmitActivity for another try. The other opens
 * the promotion's web detail page, built from the order's promotion id.
 */
package com.bratabex.jihe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
 * 下单失败页面
 */
@ContentView(R.layout.activity_order_submit_fail)
public class OrderSubmitFailActivity extends BaseActivity implements View.OnClickListener {

    @BrataBexView(R.id.btn_resubmit)
    Button btn_resubmit;

    @BrataBexView(R.id.btn_returnprom)
    Button btn_returnprom;

    private OrderBaseInfo orderBaseInfo;

    private TitleManager manager;

    @Override
    public void initView() {
        String baseInfoJson = getIntent().getStringExtra("orderBaseInfo");
        // Gson rebuilds the order from the extra, and both click branches later read this field.
        orderBaseInfo = new Gson().fromJson(baseInfoJson, OrderBaseInfo.class);

        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("下单失败");
        manager.setLeftImage(R.drawable.x, TitleManager.ONBACK_ACTION);

        btn_resubmit.setOnClickListener(this);
        btn_returnprom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_resubmit){
            Bundle bundle = new Bundle();
            // The order is serialized again under the same key it was read from, so
            // OrderSubmitActivity gets it in the same JSON form.
            bundle.putString("orderBaseInfo", new Gson().toJson(orderBaseInfo));
            openActivity(OrderSubmitActivity.class, bundle);
        }else if(v.getId() == R.id.btn_returnprom){
            Bundle bundle = new Bundle();
            PromStatusInfo promStatusInfo = new PromStatusInfo();
            promStatusInfo.setId(orderBaseInfo.getPromotionInfo().getProId());
            // The link is the shared promotion detail base, then "?id=", then the promotion id;
            // for example, proId 12 gives base?id=12.
            promStatusInfo.setDetailLink(JiheApplication.promotion_detail_link+"?id="+orderBaseInfo.getPromotionInfo().getProId());

            bundle.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
            openActivity(WVPromDetailActivity.class,bundle);
        }
    }
    @Override
    public void onBackPressed() {
        // MainActivity is started first, then super.onBackPressed closes this screen.
        openActivity(MainActivity.class);
        super.onBackPressed();
    }
}
