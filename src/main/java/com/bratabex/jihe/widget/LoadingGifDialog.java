/*
 * Modal loading dialog that shows an animated GIF sized to the screen width. show starts a Handler
 * loop that reposts itself every 300 ms while the dialog is showing, and dismiss clears it.
 * changeImg swaps the GIF for the loading_ok image.
 */
package com.bratabex.jihe.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.widget.gifview.GifView;

public class LoadingGifDialog extends Dialog {

	private GifView iv_route;
	private RotateAnimation mAnim;

	private static final char SUFFIX = '.';// 加载动画后缀
	private static final int MAX_SUFFIX_NUMBER = 3;// 加载动画后缀显示最大个数
	private static final int CHANGE_TITLE_WHAT = 1;// 消息what
	private static final int CHNAGE_TITLE_DELAYMILLIS = 300;// 动画播放间隔 ms

	private boolean cancelable = true;// 是否可取消
	/**
	 * num runs 1, 2, 3 and then starts again at 1; the dots go into a builder that is not put on
	 * any view.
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

				// Reposts only while showing, so the loop ends once the dialog is hidden.
				if (isShowing()) {
					handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHNAGE_TITLE_DELAYMILLIS);
				} else {
					num = 0;// 若是dialog已消失,重置num为0
				}
			}
		}
	};

	public LoadingGifDialog(Context context) {
		super(context, R.style.Dialog_bocop);
		init();
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}

	private void init() {
		// Inflate the layout and set contentView
		View contentView = View.inflate(getContext(), R.layout.loading_gif_view, null);
		setContentView(contentView);

		iv_route = (GifView) findViewById(R.id.iv_route);
		iv_route.setGifImage(R.drawable.loading_logo);
		// The GIF is shown at a third of the screen width square, shifted right by a further third
		// with left padding. Example: 1080 px width gives a 360 by 360 image after 360 px of
		// padding.
		iv_route.setShowDimension(JiheApplication.ScreenWidth/3, JiheApplication.ScreenWidth/3);
		iv_route.setPadding(JiheApplication.ScreenWidth/3, 0, 0, 0);
		iv_route.setGifImageType(GifView.GifImageType.COVER);
	}

	public void changeImg() {
		iv_route.setGifImage(R.drawable.loading_ok);
	}

	private void initAnim() {
		mAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnim.setDuration(2000);
		mAnim.setRepeatCount(Animation.INFINITE);
		mAnim.setRepeatMode(Animation.RESTART);
		mAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
	}

	@Override
	public void show() {
		// The message is queued and runs after super.show(), so isShowing() is true on the first
		// tick.
		handler.sendEmptyMessage(CHANGE_TITLE_WHAT);
		super.show();
	}

	
	@Override
	public void dismiss() {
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
