/*
 * Lets the user submit a deal by link. initView wires the title bar and the confirm button, and
 * onClick validates the three fields with checkInput before posting a BaoliaoLinkRequest through
 * HttpUtil. The reply comes back in httpOk or httpError, and both re-enable the confirm button and
 * hide the loading dialog. On a success code it waits two seconds, then finishes with result code
 * 14, which BaoliaoListActivity reads as a cue to reload the user's own list.
 */
package com.bratabex.jihe.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.BaoliaoModel;
import com.bratabex.jihe.request.BaoliaoLinkRequest;
import com.bratabex.jihe.respone.BaoliaoResponse;
import com.bratabex.jihe.widget.LoadingBaoliaoDialog;

@ContentView(R.layout.activity_baoliao_link)
public class BaoliaoLinkActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getName();
    private TitleManager manager;
    @BrataBexView(R.id.baoliao_title)
    EditText et_title;//标题
    @BrataBexView(R.id.baoliao_link)
    EditText et_link;//链接
    @BrataBexView(R.id.baoliao_commend)
    EditText et_reason;//推荐理由
    @BrataBexView(R.id.baoliao_confirm)
    Button confirm;//确定
    private LoadingBaoliaoDialog loadingDialog;
    @Override
    public void initView() {
        manager = new TitleManager(this);
        manager.init(findViewById(R.id.ilTitle));
        manager.changeTitle("链接爆料");
        manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);

        // Only the confirm button gets this listener, so onClick handles just that id.
        confirm.setOnClickListener(this);
        loadingDialog = new LoadingBaoliaoDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baoliao_confirm://提交
                String title = et_title.getText().toString().trim();//标题
                String link = et_link.getText().toString().trim();//链接
                String reason = et_reason.getText().toString().trim();//推荐理由
                if (!checkInput(title, link, reason)) {
                    return;
                }
                // Disabling confirm before the request blocks a second submission while one is in
                // flight; httpOk and httpError turn it back on.
                confirm.setEnabled(false);
                showLoadingDialog();
                BaoliaoModel model = new BaoliaoModel();
                model.setTitle(title);
                model.setLink(link);
                model.setReason(reason);
                BaoliaoLinkRequest request = new BaoliaoLinkRequest();
                request.setData(model);
                // The reply arrives asynchronously, so this method returns at once and the outcome
                // is handled in httpOk or httpError.
                HttpUtil.doPost(this, request.getParams(), new HttpHandler(BaoliaoLinkActivity.this, httpHander, request));
                break;
        }
    }
    @Override
    public void httpOk(BaseResponse response) {
        // Only replies of type BaoliaoResponse are handled; any other response is ignored here.
        if (response instanceof BaoliaoResponse) {
            confirm.setEnabled(true);
            BaoliaoResponse bt = (BaoliaoResponse) response;
            // An sc value of "0" means success; any other value, including null, falls to the
            // failure branch with a toast.
            if ("0".equalsIgnoreCase(bt.getSc())) {
                changDialog();
                Handler handler = new Handler();
                // The delay keeps the dialog switched by changDialog on screen for 2000 ms before
                // it is hidden and the activity closes with result 14.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hideLoadingDialog();
                        setResult(14,null);
                        finish();
                    }
                }, 2000);
            } else {
                confirm.setEnabled(true);
                hideLoadingDialog();
                showToast("爆料提交失败，请联系几何小编");
            }
        }
    }
    @Override
    public void httpError(int what, BaseResponse baseResponse) {
        // The dialog is hidden and the button unlocked before the base class reports the error, so
        // the form can be resubmitted.
        hideLoadingDialog();
        confirm.setEnabled(true);
        super.httpError(what, baseResponse);
    }

    /**
     * Checks the fields in the order title, link, reason, then reason length, and stops at the
     * first failure, showing one top-aligned toast 100 px down and focusing that field. A trimmed
     * reason of 19 characters fails and one of 20 passes.
     */
    private boolean checkInput(String title, String link, String reason) {
        boolean isInput = true;
        if (TextUtils.isEmpty(title)) {
            Toast toast = Toast.makeText(BaoliaoLinkActivity.this, "优惠标题不能为空", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
            et_title.requestFocus();
            isInput = false;
        } else if (TextUtils.isEmpty(link)) {
            Toast toast = Toast.makeText(BaoliaoLinkActivity.this, "优惠链接不能为空", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
            et_link.requestFocus();
            isInput = false;
        } else if (TextUtils.isEmpty(reason)) {
            Toast toast = Toast.makeText(BaoliaoLinkActivity.this, "推荐理由不能为空", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
            et_reason.requestFocus();
            isInput = false;
        } else if (reason.length() < 20) {
            Toast toast = Toast.makeText(BaoliaoLinkActivity.this, "推荐理由不能少于20个字", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
            et_reason.requestFocus();
            isInput = false;
        }
        return isInput;
    }
}
