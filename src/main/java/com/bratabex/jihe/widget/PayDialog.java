/*
 * Payment-choice dialog that tags its two option views "alipay" and "wx" and hands both clicks to
 * the caller's listener. It closes when touched outside, and init must be called before the
 * options respond.
 */
package com.bratabex.jihe.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bratabex.jihe.R;
import com.bratabex.jihe.model.OrderBaseInfo;

public class PayDialog extends Dialog {

	private View wxpayLayout, alipayLayout;

	private OrderBaseInfo baseInfo = null;

	private View.OnClickListener listener = null;

    private Context mContext;

	public PayDialog(Context context) {
		super(context, R.style.Dialog_pay);
        // Unlike CustomDialog, a touch outside closes this dialog.
        this.setCanceledOnTouchOutside(true);
        this.mContext = context;
        initView();
	}

	public PayDialog init(OrderBaseInfo info, View.OnClickListener listener) {
		this.baseInfo = info;
		this.listener = listener;
		// Both options share the one listener; it tells them apart by their tags.
		alipayLayout.setOnClickListener(listener);
        wxpayLayout.setOnClickListener(listener);
        return this;
	}

	private void initView() {

        this.setContentView(R.layout.view_pay_dialog);

		alipayLayout = this.findViewById(R.id.pay_dialog_layout_alipay);
		// The tags are set once, here, when the view is built, so they are in place before init
		// attaches the listener.
		alipayLayout.setTag("alipay");

        wxpayLayout = this.findViewById(R.id.pay_dialog_layout_wxpay);
		wxpayLayout.setTag("wx");

	}

}
