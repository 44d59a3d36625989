package com.bratabex.jihe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.app_sdk.exception.CustomHttpException;
import com.app_sdk.exception.ExitAppUtils;
import com.app_sdk.ioc.ViewInjectUtils;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.ToastUtil;
import com.bratabex.jihe.widget.CustomDialog;
import com.bratabex.jihe.widget.LoadingBaoliaoDialog;
import com.bratabex.jihe.widget.LoadingGifDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of every screen. onCreate builds the shared helpers, injects the views
 * (@ContentView/@BrataBexView/@OnClick), registers the screen for ExitAppUtils and then calls
 * initView(). Every request reply comes back through httpHander, like in BaseFrgment.
 */
public abstract class BaseActivity extends FragmentActivity {

	public Handler httpHander;
	public ImageLoader imageLoader;
	public ToastUtil toast;

	private LoadingGifDialog loadingGifDialog;
	private LoadingBaoliaoDialog loadingBaoliaoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView may send requests and show images at once, so these exist before it runs.
		httpHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The loading dialog is hidden for every reply before any callback runs.
				hideDialog();
				switch (msg.what) {
				case -1: // 网络异常
					httpError(-1, null);
					break;
				case 1: // 请求返回，处理结果
					BaseResponse baseRespone = (BaseResponse) msg.obj;
					if (baseRespone == null) {
						HttpHandler.throwError(BaseActivity.this,
								new CustomHttpException(1, "获取数据异常，请稍后重试"));
						httpError(1, null);
					} else if (!"0".equalsIgnoreCase(baseRespone.getSc())) {
						HttpHandler.throwError(BaseActivity.this,
								new CustomHttpException(4, "获取数据异常，请稍后重试"));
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
		imageLoader = ImageLoader.getInstance();
		toast = new ToastUtil(this);
		ViewInjectUtils.inject(this);
		ExitAppUtils.getInstance().addActivity(this);
		initView();
	}

	public abstract void initView();

	public void httpOk(BaseResponse response) {
	}

	/**
	 * Called with -1 for a network failure, 1 for an empty reply and 3 for a non-"0" status.
	 * Cases 1 and 3 were already reported by throwError, so only a network failure shows a toast.
	 */
	public void httpError(int code, BaseResponse response) {
		if (code == -1) {
			showToast(getString(R.string.http_time_out));
		}
	}

	public void showDialog() {
		if (loadingGifDialog == null) {
			loadingGifDialog = new LoadingGifDialog(this);
		}
		loadingGifDialog.show();
	}

	public void hideDialog() {
		if (loadingGifDialog != null && loadingGifDialog.isShowing()) {
			loadingGifDialog.dismiss();
		}
	}

	public void showLoadingDialog() {
		if (loadingBaoliaoDialog == null) {
			loadingBaoliaoDialog = new LoadingBaoliaoDialog(this);
		}
		loadingBaoliaoDialog.show();
	}

	public void hideLoadingDialog() {
		if (loadingBaoliaoDialog != null && loadingBaoliaoDialog.isShowing()) {
			loadingBaoliaoDialog.dismiss();
		}
	}

	// 提交成功
	public void changDialog() {
		loadingBaoliaoDialog.changeDialog();
	}

	public void showCustomOrderDialog() {
		new CustomDialog(this).initOrderHintDialog().show();
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void showToast(String text) {
		toast.shortToast(text);
	}

	public void showToastTop(String text) {
		Toast tst = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		tst.setGravity(Gravity.TOP, 0, 100);
		tst.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
