/*
 * Lets the user submit a deal with a picture. Tapping the image slot picks a photo,
 * onActivityResult compresses it into a file, and confirm uploads that file with the title, source
 * and reason as a BaoliaoPicRequest. State passes between the steps through fields: picShowPath
 * marks that a picture is chosen, picPrevPath holds the original for BaoliaoPreviewActivity, and
 * sdFile is the file that is uploaded. A result of 88 from the preview clears the choice, and a
 * successful upload finishes with result 14 after a 2-second delay.
 */
package com.bratabex.jihe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.Util;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.BaoliaoModel;
import com.bratabex.jihe.request.BaoliaoPicRequest;
import com.bratabex.jihe.respone.BaoliaoPicResponse;

import java.io.File;
import java.io.FileOutputStream;

@ContentView(R.layout.activity_baoliao_pic)
public class BaoliaoPicActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "BaoliaoPicActivity";
	private TitleManager manager;
	@BrataBexView(R.id.baoliao_title)
	EditText et_title;//标题
	@BrataBexView(R.id.baoliao_src)
	EditText et_src;//源
	@BrataBexView(R.id.baoliao_commend)
	EditText et_reason;//推荐理由
	@BrataBexView(R.id.baoliao_pic_rl)
	RelativeLayout rl;//图片
	@BrataBexView(R.id.baoliao_pic)
	ImageView iv_pic;//相册
	@BrataBexView(R.id.baoliao_confirm)
	Button confirm;//确定
	private Uri photoUri;
	private String picShowPath;//显示的压缩图片路径
	private String picPrevPath;//预览图片
	private String picSrcPath;//原始路径
	/**
	 * Compressed file written by picCompress and sent in the upload; its existence is checked
	 * before posting.
	 */
	private File sdFile;
	private Bitmap bitmap;
	@Override
	public void initView() {
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("图片爆料");
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);

		iv_pic.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.baoliao_pic://相册
				// With no picture chosen the tap opens the picker; once one is chosen it opens the
				// preview with the original image under request code 11.
				if (picShowPath == null) {
					Util.pickPhoto(this);
				} else {
					Intent intent = new Intent();
					intent.putExtra("picPath", picPrevPath);
					intent.setClass(BaoliaoPicActivity.this,BaoliaoPreviewActivity.class);
					startActivityForResult(intent, 11);
				}
				break;
			case R.id.baoliao_confirm://确定
				String title = et_title.getText().toString().trim();//标题
				String link = et_src.getText().toString().trim();//源
				String reason = et_reason.getText().toString().trim();//推荐理由
				if (!checkInput(title, link, reason)) {
					return;
				}
				confirm.setEnabled(false);
				// The form can pass checkInput while the compressed file is missing or failed to
				// write, so its existence is checked again before uploading.
				if (sdFile == null || !sdFile.exists()) {
					confirm.setEnabled(true);
					hideLoadingDialog();
					showToastTop("图片提取错误，请重新选择图片");
				} else {
					showLoadingDialog();
					BaoliaoModel model = new BaoliaoModel();
					model.setTitle(title);
					model.setSourcelink(link);
					model.setReason(reason);
					BaoliaoPicRequest request = new BaoliaoPicRequest();
					request.setData(model);
					request.setPicFile(sdFile);
					// The request carries both the text model and the compressed file, and the
					// reply is handled in httpOk or httpError.
					HttpUtil.doPostFile(this, request.getPartParams(), request.getParams(),
							new HttpHandler(BaoliaoPicActivity.this, httpHander, request));
				}
				break;
		}
	}

	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof BaoliaoPicResponse) {
			confirm.setEnabled(true);
			BaoliaoPicResponse bt = (BaoliaoPicResponse) response;
			// Success is an sc of "0"; anything else re-enables the form and shows a failure
			// toast.
			if ("0".equalsIgnoreCase(bt.getSc())) {
				changDialog();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						hideLoadingDialog();
						setResult(14,null);//从相册爆料返回到爆料列表界面
						finish();
					}
				}, 2000);
			} else {
				confirm.setEnabled(true);
				hideLoadingDialog();
				showToastTop("爆料提交失败，请联系几何小编");
			}
		}
	}

	@Override
	public void httpError(int what, BaseResponse baseResponse) {
		hideLoadingDialog();
		confirm.setEnabled(true);
		super.httpError(what, baseResponse);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Util.doPhoto resolves the chosen image to a file path from the returned data; a null
			// or empty path leaves the previous choice untouched.
			picSrcPath = Util.doPhoto(this, requestCode, data, photoUri);
			if (picSrcPath != null && picSrcPath.length() > 0) {
				// The upload and the thumbnail use a copy scaled for 300 by 300, while the preview
				// keeps the full original path.
				sdFile = picCompress(picSrcPath, 300, 300);
				picShowPath = "file://" + sdFile;
				picPrevPath = "file://" + picSrcPath;
				imageLoader.displayImage(picShowPath, iv_pic);
			}
		}else if(resultCode ==88){//删除图片
			picSrcPath = null;
			picShowPath = null;
			iv_pic.setImageResource(R.drawable.uploadpic);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取压缩过后的图片
	 */
	private File picCompress(String srcPath, int width, int height) {
		File file = null;
		if (srcPath != null && srcPath.length() > 0) {
			// Returns null if the scaled bitmap can't be made, or on any write error.
			bitmap = Util.getViewSmallBitmap(this, srcPath, width, height);
			if (bitmap == null) {
				return file;
			}
			try {
				// The copy keeps the source file name: a source ending in /a.jpg is written as
				// lmupdata/a.jpg under external storage, overwriting an earlier copy of the same
				// name.
				String fileName = srcPath.substring(
						srcPath.lastIndexOf("/") + 1, srcPath.length());//截取名
				sdFile = new File(
						Environment.getExternalStorageDirectory() + "/lmupdata");
				if (!sdFile.exists()) {
					sdFile.mkdir();
				}
				sdFile = new File(sdFile, fileName);
				FileOutputStream fos = new FileOutputStream(sdFile);
				// The image is written as JPEG at quality 100; if compress reports failure, sdFile
				// is set to null, so both the return value and the field show no file.
				boolean bl = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fos);
				fos.close();
				if (!bl) {
					sdFile = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return file;
			}
		}
		// This line is also reached with a null or empty srcPath, and then the existing sdFile
		// value is returned.
		file = sdFile;
		return file;
	}
	/**
	 * Checks title, source, reason, reason length (at least 20 characters after trimming) and then
	 * that a picture is chosen, stopping at the first failure with one top toast; the failing text
	 * field is made focusable rather than given focus.
	 */
	private boolean checkInput(String title,String src,String reason){//判断输入是否合法
		boolean isInput = true;
		if (TextUtils.isEmpty(title)) {//标题
			Toast toast = Toast.makeText(BaoliaoPicActivity.this, "优惠标题不能为空",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();
			et_title.setFocusable(true);
			isInput = false;
		} else if (TextUtils.isEmpty(src)) {//源
			Toast toast = Toast.makeText(BaoliaoPicActivity.this, "优惠源不能为空",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();
			et_src.setFocusable(true);
			isInput = false;
		} else if (TextUtils.isEmpty(reason)) {//推荐理由
			Toast toast = Toast.makeText(BaoliaoPicActivity.this, "推荐理由不能为空", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();
			et_reason.setFocusable(true);
			isInput = false;
		} else if (reason.length() < 20) {
			Toast toast = Toast.makeText(BaoliaoPicActivity.this, "推荐理由不能少于20个字", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();
			et_reason.setFocusable(true);
			isInput = false;
		} else if (picShowPath == null) {//没有选有图片
			Toast toast = Toast.makeText(BaoliaoPicActivity.this,"请上传图片", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();
			isInput = false;
		}
		return isInput;
	}
}
