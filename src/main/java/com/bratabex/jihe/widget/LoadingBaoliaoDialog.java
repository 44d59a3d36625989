/*
 * Modal loading dialog with a spinning image and a suffix of one to three dots that changes every
 * 300 ms while it is showing. show starts the spin and the dot loop; dismiss stops both.
 * changeDialog turns the same dialog into a "提交成功" success state, with a fixed image and no dots.
 */
package com.bratabex.jihe.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratabex.jihe.R;

public class LoadingBaoliaoDialog extends Dialog {

	private Context context;
	private ImageView loading_bg;
	private ImageView iv_route;
	private TextView tv_suffix;
	private TextView tv_hint;
	private RotateAnimation mAnim;

	private static final char SUFFIX = '·';// 加载动画后缀 显示1-3个点轮播
	private static final int MAX_SUFFIX_NUMBER = 3;// 加载动画后缀显示最大个数
	private static final int CHANGE_TITLE_WHAT = 1;// 消息what
	private static final int CHNAGE_TITLE_DELAYMILLIS = 300;// 动画播放间隔 ms

	/**
	 * Mirrors the value passed to setCancelable.
	 */
	private boolean cancelable = true;// 是否可取消
	/**
	 * Runs on the thread that builds the dialog. num counts the dots; the message reposts itself,
	 * so one send at show keeps the loop going.
	 */
	private Handler handler = new Handler() {
		private int num = 0;

		public void handleMessage(Message msg) {
			if (msg.what == CHANGE_TITLE_WHAT) {
				StringBuilder builder = new StringBuilder();
				// 若是后缀.达到最大,重新开始计数
				if (num >= MAX_SUFFIX_NUMBER) {
					num = 0;
				}
				num++;
				for (int i = 0; i < num; i++) {
					builder.append(SUFFIX);
				}

				// Once the dialog is hidden the message is not reposted, which ends the loop.
				if (isShowing()) {
					tv_suffix.setText(builder);
					handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHNAGE_TITLE_DELAYMILLIS);
				} else {
					num = 0;// 若是dialog已消失,重置num为0
				}
			}
		}
	};

	public LoadingBaoliaoDialog(Context context) {
		super(context, R.style.Dialog_baoliao);
		this.context = context;
		init();
		// Called after init, which has already set the content view.
		setCanceledOnTouchOutside(false);
	}

	private void init() {
		// Inflate the layout and set contentView
		View contentView = View.inflate(getContext(), R.layout.loading_baoliao_view, null);
		setContentView(contentView);

		loading_bg = (ImageView) findViewById(R.id.loading_bg);
		iv_route = (ImageView) findViewById(R.id.iv_route);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_suffix = (TextView) findViewById(R.id.tv_suffix);
		initAnim();
		
		// 动画
		getWindow().setWindowAnimations(R.anim.dialog_alpha_in);
	}

	private void initAnim() {
		// One full turn around the image's center, 0 to 359 degrees, every 2000 ms, repeated
		// forever from the start.
		mAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnim.setDuration(2000);
		mAnim.setRepeatCount(Animation.INFINITE);
		mAnim.setRepeatMode(Animation.RESTART);
		mAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
	}

	public void changeDialog() {
		// Clears the rotation before the success drawable is set, so the check image does not
		// spin.
		iv_route.clearAnimation();
		loading_bg.setVisibility(View.GONE);
        iv_route.setImageDrawable(context.getResources().getDrawable(R.drawable.loading_ok));
		tv_suffix.setVisibility(View.GONE);
		tv_hint.setText("提交成功");
	}

	@Override
	public void show() {
		iv_route.startAnimation(mAnim);
		// The message is queued, so it runs after super.show() returns, when isShowing() is
		// already true and the loop goes on.
		handler.sendEmptyMessage(CHANGE_TITLE_WHAT);
		super.show();
	}

	
	@Override
	public void dismiss() {
		// Clearing the messages stops the dot loop now, without waiting for the next isShowing()
		// check.
		mAnim.cancel();
		if (handler != null) {
			// 清除handler所有的message以及runnable
			handler.removeCallbacksAndMessages(null);
		}
		super.dismiss();
	}

	@Override
	public void setCancelable(boolean flag) {
		cancelable = flag;
		super.setCancelable(flag);
	}

}
