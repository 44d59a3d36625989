/*
 * Shows the picture passed in the "picPath" extra and offers to delete it. The right title icon
 * opens a confirm dialog, and confirming finishes with result code 88, which BaoliaoPicActivity
 * treats as removing the chosen picture.
 */
package com.bratabex.jihe.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;

/**
 * 预览图片
 */
@ContentView(R.layout.activity_baoliao_preview)
public class BaoliaoPreviewActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "BaoliaoPreviewActivity";
	@BrataBexView(R.id.baoliao_preview_img)
	ImageView iv_preview;//预览图
	private TitleManager manager;

	@Override
	public void initView() {
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("图片预览");
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
		manager.setRightImage(R.drawable.baoliao_pic_del,this);
		String path = getIntent().getStringExtra("picPath");
		imageLoader.displayImage(path, iv_preview);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ii_title_right://删除
				dialog();
				break;
		}
	}
	/**
	 * Builds a two-button confirmation in which only the positive button ends the activity.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaoliaoPreviewActivity.this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// Result 88 with no data tells the caller to clear its picture; cancelling
						// just closes the dialog and leaves the picture in place.
						setResult(88,null);
						finish();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
