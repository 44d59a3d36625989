/*
 * Shared base for fragments hosted by a BaseActivity, turning HTTP replies into httpOk or
 * httpError calls. httpHander receives the messages posted for requests built with it, hides the
 * activity's dialog, and sorts each reply into a network error, a missing response, a non-"0"
 * status or a success. Subclasses override the two callbacks.
 */
package com.bratabex.jihe.activity.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.app_sdk.exception.CustomHttpException;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.bratabex.jihe.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseFrgment extends Fragment {

    public BaseActivity baseActivity;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseActivity, or this cast throws ClassCastException; the handler and
        // subclasses use this field.
        baseActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    public void httpError(int code, BaseResponse result) {
    }

    /**
     * what -1 means a network failure and what 1 carries the response in obj; other values are
     * ignored apart from hiding the dialog.
     */
    public Handler httpHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            baseActivity.hideDialog();

            switch (msg.what) {
                case -1: // 网络异常
                    httpError(-1, null);
                    break;
                case 1: // 请求返回，处理结果

                    BaseResponse baseRespone = (BaseResponse) msg.obj;

                    if (baseRespone == null) {
                        // 无返回数据
                        HttpHandler.throwError(
                                baseActivity,
                                new CustomHttpException(1, "获取数据异常，请稍后重试"));

                        httpError(1, baseRespone);
                    } else if (!"0".equalsIgnoreCase(baseRespone.getSc())) {
                        // 错误信息
                        HttpHandler.throwError(
                                baseActivity, new CustomHttpException(4, "获取数据异常，请稍后重试"));

                        // Any status other than "0" is an error, and the response is passed on so
                        // that subclasses can inspect it.
                        httpError(3, baseRespone);
                    } else {

                        httpOk(baseRespone);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void httpOk(BaseResponse baseRespone) {}

    @Override
    public void onResume() {
        super.onResume();
        // Every fragment built on this class reports the same page name, "MainScreen", to the
        // analytics agent.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }



}
