/*
 * Dialog with one layout that holds two panes: initPayDialog shows the payment options and
 * initOrderHintDialog shows an order hint. The ll_x view closes the dialog in either mode, and the
 * caller's listener gets the payment clicks.
 */
package com.bratabex.jihe.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bratabex.jihe.R;
import com.bratabex.jihe.model.OrderBaseInfo;

public class CustomDialog extends Dialog  implements View.OnClickListener{

	private View wxpayLayout, alipayLayout;

	private OrderBaseInfo baseInfo = null;

	private View.OnClickListener listener = null;

    private Context mContext;

    private View ll_orderhint;
    private View ll_payoption;
    private View ll_x;

	public CustomDialog(Context context) {
		super(context, R.style.CustomAlertDialog);
        // Touches outside do not close the dialog, so the ll_x view is the close control this
        // class wires up.
        this.setCanceledOnTouchOutside(false);
        this.mContext = context;
        this.setContentView(R.layout.custom_dialog);

        ll_orderhint = this.findViewById(R.id.ll_orderhint);
        ll_payoption = this.findViewById(R.id.ll_payoption);
        ll_x =  this.findViewById(R.id.ll_x);

        ll_x.setOnClickListener(this);

	}

	public CustomDialog initPayDialog( OrderBaseInfo info, View.OnClickListener listener) {
		this.baseInfo = info;
		this.listener = listener;
        ll_orderhint.setVisibility(View.GONE);
        ll_payoption.setVisibility(View.VISIBLE);
		alipayLayout = this.findViewById(R.id.pay_dialog_layout_alipay);
		// The tags "alipay" and "wx" let one shared listener tell the two options apart through
		// getTag().
		alipayLayout.setTag("alipay");

        wxpayLayout = this.findViewById(R.id.pay_dialog_layout_wxpay);
		wxpayLayout.setTag("wx");

		// Payment clicks go to the caller's listener, not to this dialog's onClick.
		alipayLayout.setOnClickListener(listener);
        wxpayLayout.setOnClickListener(listener);
        return this;
	}

    public CustomDialog initOrderHintDialog(){
        ll_payoption.setVisibility(View.GONE);
        ll_orderhint.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only the close view is registered with this listener, so other ids do nothing.
        if(view.getId() == R.id.ll_x){
            dismiss();
        }
    }
}
