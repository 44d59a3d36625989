/*
 * Collects the details of a booking for one promotion and hands them on for confirmation. The
 * promotion arrives as JSON in the "promotionInfo" extra. Check-in and check-out dates come back
 * from CheckTimeActivity through onActivityResult as millisecond timestamp strings. The quantity
 * lives only in the tv_buycount text, which the plus and minus buttons change. On submit,
 * orderSubmit copies the inputs into fields, checkData validates them in a fixed order, and a
 * valid order is serialized to JSON and passed to OrderSubmitActivity.
 */
package com.bratabex.jihe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.tool.MobileNumUtil;
import com.app_sdk.tool.TimeUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.model.PromotionInfo;
import com.bratabex.jihe.widget.CustomAlertDialog;
import com.bratabex.jihe.widget.KeyboardLayout;

@ContentView(R.layout.activity_order_fillin)
public class OrderFillActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_checkdate_before;
    RelativeLayout rl_checkdate_after;
    TextView tv_order_checkin;
    TextView tv_order_checkout;
    TextView tv_daycount;
    TextView tv_buycount;
    TextView prom_title;
    View tv_help;
    ImageView iv_reduce;
    ImageView iv_add;
    EditText et_contact;
    EditText et_phoneNumber;
    EditText et_comment;
    Button btn_submit;
    ScrollView sc_order;

    private TitleManager manager;
    private PromotionInfo promotionInfo;

    /**
     * Both date strings stay null until a date range is picked; checkData treats null or empty as
     * no dates chosen and stops there.
     */
    private String checkinDateStr;
    private String checkoutDateStr;
    /**
     * buyCount, name and phone are snapshots taken by orderSubmit just before checkData reads
     * them, so between submits they can differ from what is on screen.
     */
    private String buyCount;
    private String name;
    private String phone;
    /**
     * Number of nights between check-in and check-out, set in onActivityResult; it is only
     * displayed and is not put into the order.
     */
    private int countDays;

    @Override
    public void initView() {

        // promotionInfo is read later for the title shown at the end of initView and for the
        // product id in orderSubmit.
        promotionInfo = new Gson().fromJson(getIntent().getStringExtra("promotionInfo"), PromotionInfo.class);

        //监听屏幕键盘打开和关闭
        KeyboardLayout mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout);
        // The field initializer for kybdsChangeListener runs at construction, before initView, so
        // a non-null listener is registered here.
        mainView.setOnkbdStateListener(kybdsChangeListener);

        rl_checkdate_before = (RelativeLayout) findViewById(R.id.rl_checkdate_before);
        rl_checkdate_after = (RelativeLayout) findViewById(R.id.rl_checkdate_after);
        tv_order_checkin = (TextView) findViewById(R.id.tv_order_checkin);
        tv_order_checkout = (TextView) findViewById(R.id.tv_order_checkout);
        tv_daycount = (TextView) findViewById(R.id.tv_daycount);

        tv_buycount = (TextView) findViewById(R.id.tv_buycount);
        prom_title = (TextView) findViewById(R.id.prom_title);
        tv_help = findViewById(R.id.tv_help);
        iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        iv_add = (ImageView) findViewById(R.id.iv_add);

        et_contact = (EditText) findViewById(R.id.et_contact);
        et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        et_comment = (EditText) findViewById(R.id.et_comment);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        sc_order = (ScrollView) findViewById(R.id.sc_order);

        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("填写代订单");
        manager.setLeftImage(R.drawable.x, TitleManager.FINISH_VIEW_ACTION);

        // Both date rows open the same picker, so tapping the row shown before or after a choice
        // picks the range again.
        rl_checkdate_before.setOnClickListener(this);
        rl_checkdate_after.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_help.setOnClickListener(this);

        prom_title.setText(promotionInfo.getTitle());
        // The phone keypad only shapes input; the number is still checked by MobileNumUtil in
        // checkData.
        et_phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);

    }

    KeyboardLayout.onKybdsChangeListener kybdsChangeListener = new KeyboardLayout.onKybdsChangeListener() {
        @Override
        public void onKeyBoardStateChange(int state) {
            switch (state) {
                // keyboard shown: keep the bottom of the form visible
                case -3:
                    sc_order.fullScroll(View.FOCUS_DOWN);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Request code 3 marks the date picker started here.
        if (v.getId() == R.id.rl_checkdate_before || v.getId() == R.id.rl_checkdate_after) {

            Intent intent = new Intent();
            intent.setClass(OrderFillActivity.this, CheckTimeActivity.class);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.iv_add) {
            // The count is parsed back from the label each time, so the label is the only store of
            // the quantity; for example "2" becomes "3".
            tv_buycount.setText(String.valueOf(Integer.parseInt(tv_buycount.getText().toString()) + 1));

        } else if (v.getId() == R.id.iv_reduce) {
            // The lower bound is 1: at "1" the minus button does nothing.
            if (Integer.parseInt(tv_buycount.getText().toString()) > 1) {
                tv_buycount.setText(String.valueOf(Integer.parseInt(tv_buycount.getText().toString()) - 1));
            }
        } else if (v.getId() == R.id.btn_submit) {
            orderSubmit();
        } else if (v.getId() == R.id.tv_help) {
            showCustomOrderDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any returned intent is handled, whatever the request or result code; a picker that
        // returns no data leaves the previous dates in place.
        if (data != null) {

            checkinDateStr = data.getStringExtra("firstDateStr");
            checkoutDateStr = data.getStringExtra("lastDateStr");

            Log.d("checkin-out", checkinDateStr + "-" + checkoutDateStr);

            // Once a check-in date exists, the placeholder row is hidden and the row showing both
            // dates takes its place.
            if (checkinDateStr != null) {
                rl_checkdate_before.setVisibility(View.GONE);
                rl_checkdate_after.setVisibility(View.VISIBLE);
                tv_order_checkin.setText(TimeUtil.getDataAndWeek(checkinDateStr));
                tv_order_checkout.setText(TimeUtil.getDataAndWeek(checkoutDateStr));
                // Both extras are millisecond timestamps. The difference is divided by 86,400,000
                // ms per day using long division, which truncates before Math.rint sees it; for
                // example 1,000,000 to 173,800,000 gives 172,800,000 / 86,400,000 = 2 nights.
                countDays = (int) (Math.rint((Long.parseLong(checkoutDateStr) - Long.parseLong(checkinDateStr)) / (1000 * 60 * 60 * 24)));
                tv_daycount.setText(String.valueOf(countDays) + "天");
            }

        }
    }

    /**
     * Copies the current inputs into fields and validates them; on success it builds the order
     * that OrderSubmitActivity parses back from the "orderBaseInfo" extra.
     */
    private void orderSubmit() {
        buyCount = tv_buycount.getText().toString();
        name = et_contact.getText().toString().trim();
        phone = et_phoneNumber.getText().toString().trim();
        if (checkData()) {

            OrderBaseInfo orderBaseInfo = new OrderBaseInfo();
            // The order starts at status 1 with product type "2". Its creation time is taken at
            // submit, not when the screen opened.
            orderBaseInfo.setStatus(1);
            orderBaseInfo.setPromotionInfo(promotionInfo);
            orderBaseInfo.setCheckin(checkinDateStr);
            orderBaseInfo.setCheckout(checkoutDateStr);
            orderBaseInfo.setCustomerName(name);
            orderBaseInfo.setCustomerMobile(phone);
            orderBaseInfo.setQuantity(buyCount);
            orderBaseInfo.setProducttype("2");
            orderBaseInfo.setProductid(promotionInfo.getProId());
            orderBaseInfo.setCreatetime(TimeUtil.getCurrentTime());
            // Unlike name and phone, the comment is not trimmed and may be empty;
            // OrderSubmitActivity shows it only when it is non-empty.
            orderBaseInfo.setComments(et_comment.getText().toString());

            Bundle bundle = new Bundle();
            bundle.putString("orderBaseInfo", new Gson().toJson(orderBaseInfo));
            openActivity(OrderSubmitActivity.class, bundle);
        }
    }

    /**
     * Checks run in a fixed order: dates, contact name, phone present, phone format. Only the
     * first failure shows a dialog, so the user fixes one field at a time, and the method returns
     * true only when every check passes.
     */
    private boolean checkData() {

        boolean isOk = false;
        if (!(TextUtils.isEmpty(checkinDateStr)) && !(TextUtils.isEmpty(checkoutDateStr))) {
            if (TextUtils.isEmpty(name)) {
                final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setMessage("请填写联系人姓名");
                builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismissing the dialog moves focus to the field that failed.
                        et_contact.requestFocus();
                    }
                });
                builder.create().show();
            } else if (TextUtils.isEmpty(phone)) {
                final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setMessage("请填写联系人手机");
                builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        et_phoneNumber.requestFocus();
                    }
                });
                builder.create().show();
            } else {
                // The format is checked only after emptiness, so an empty phone gets the
                // missing-phone message rather than the invalid-number one.
                if (!(MobileNumUtil.isMobileNum(phone))) {
                    final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                    builder.setMessage("请填写正确的手机号码");
                    builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            et_phoneNumber.requestFocus();
                        }
                    });
                    builder.create().show();
                } else {
                    isOk = true;
                }
            }
        } else {
            // Missing dates fail before any contact check. This dialog sets no focus because the
            // dates come from the picker, not from a field.
            final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage("请选择入住日期");
            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        return isOk;
    }
}
