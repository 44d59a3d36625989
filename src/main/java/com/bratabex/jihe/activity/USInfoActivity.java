/*
 * Lets the user view and edit a nickname, real name, city and head picture. initView posts a
 * profile fetch tagged with code 1, and httpOk fills the form from its reply. Tapping the picture
 * opens a take/pick/cancel menu; the chosen image is scaled, saved as a JPEG on external storage
 * and held in sdFile. The done text checks the three fields, posts an update tagged 2 and, when a
 * saved file exists, an image upload tagged 3. httpOk closes the screen once every reply it waits
 * for has come back successful.
 */
package com.bratabex.jihe.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.bratabex.jihe.model.UserBaseInfo;
import com.bratabex.jihe.model.UserInfoModel;
import com.bratabex.jihe.request.ImageSubmitRequest;
import com.bratabex.jihe.request.UserInfoRequest;
import com.bratabex.jihe.request.UserUpdataRequest;
import com.bratabex.jihe.respone.ImageSubmitRespone;
import com.bratabex.jihe.respone.UserInfoResponse;
import com.bratabex.jihe.tool.MMAlert;
import com.bratabex.jihe.widget.CustomShapeImageView;

import java.io.File;
import java.io.FileOutputStream;

@ContentView(R.layout.activity_us_myinfo)
public class USInfoActivity extends BaseActivity implements View.OnClickListener {

	@BrataBexView(R.id.myinfo_pic)
	ImageView im_pic;

	@BrataBexView(R.id.myinfo_camera)
	ImageView im_camera;

	@BrataBexView(R.id.myinfo_nickname)
	EditText et_nickName;

	@BrataBexView(R.id.myinfo_name)
	EditText et_realName;

	@BrataBexView(R.id.myinfo_area)
	EditText et_city;

	@BrataBexView(R.id.myinfo_nickname_title)
	TextView tv_nickname_title;

	@BrataBexView(R.id.myinfo_name_title)
	TextView tv_name_title;

	@BrataBexView(R.id.myinfo_area_title)
	TextView tv_city_title;

	private TitleManager manager;

	/**
	 * Tag given to each HttpHandler: 1 for the fetch, 2 for the text update, 3 for the upload;
	 * httpOk tells the fetch reply from the update reply by comparing getHanderCode with 1 and 2.
	 */
	private int httpCode;

	private Uri photoUri;

	private Bitmap bitmap;

	private String nickName;

	private String realName;

	private String city;

	/**
	 * The two success flags let httpOk finish only after both the update reply and the upload
	 * reply have arrived, in either order; hasImageUpdate records whether an upload was sent at
	 * all.
	 */
	private boolean isInfoReturnSucc = false;

	private boolean isImageReturnSucc = false;

	private boolean hasImageUpdate = false;

	/**
	 * 图片sdcard卡位置
	 **/
	File sdFile;

	@Override
	public void initView() {

		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("我的信息");
		manager.setRightTxt("完成", this);
		manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);

		et_nickName.setInputType(InputType.TYPE_CLASS_TEXT); // 文本
		et_realName.setInputType(InputType.TYPE_CLASS_TEXT); // 文本
		et_city.setInputType(InputType.TYPE_CLASS_TEXT); // 文本

		im_pic.setOnClickListener(this);

		UserInfoModel userInfoModel = new UserInfoModel();

		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.setData(userInfoModel);
		httpCode = 1;
		HttpUtil.doPost(this, userInfoRequest.getParams(), new HttpHandler(this,
				httpHander, userInfoRequest, httpCode));

	}

	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof ImageSubmitRespone) {
			showDialog();
			showToast("图片上传成功");
			isImageReturnSucc = true;
		} else if (response instanceof UserInfoResponse) {
			UserInfoResponse userInfoResponse = (UserInfoResponse) response;
			// Code 1 is the fetch from initView: the form is filled, and the head image is loaded
			// only when a URL is present.
			if (userInfoResponse.getHanderCode() == 1) {
				UserBaseInfo userBaseInfo = userInfoResponse.getData().get(
						"user");

				et_nickName.setText(userBaseInfo.getNickname());
				et_realName.setText(userBaseInfo.getRealname());
				et_city.setText(userBaseInfo.getCity());

				CustomShapeImageView imageView = (CustomShapeImageView) im_pic;
				if (userBaseInfo.getHeadimgurl() != null)
					imageLoader.displayImage(userBaseInfo.getHeadimgurl(),
							imageView);

			} else if (userInfoResponse.getHanderCode() == 2) {
				// Code 2 is the update reply; with no upload pending it closes at once, otherwise
				// it only marks its half done and waits for the image reply.
				if (!hasImageUpdate) {
					finish();
					return;
				}
				showDialog();
				isInfoReturnSucc = true;

			}
		}

		// Reached after either success reply; closing needs both flags, so one reply alone leaves
		// the screen open.
		if (isImageReturnSucc && isInfoReturnSucc) {
			finish();
		}

	}

	/**
	 * gallery弹出的事件监听
	 */
	private View.OnClickListener galleryOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Request code 1 returns through onActivityResult, where Util.doPhoto turns the result
			// into a file path; cancel does nothing, and every choice hides the menu.
			case R.id.btn_take_photo:
				Intent intent = new Intent(USInfoActivity.this,
						UseCameraActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_cancel:

				break;
			case R.id.btn_pick_photo:
				Util.pickPhoto(USInfoActivity.this);
				break;
			default:
				break;
			}
			MMAlert.hideAlert();
		}
	};

	/**
	 * 显示选择图片
	 */

	private void showGallery() {
		View photo_view = LayoutInflater.from(this).inflate(
				R.layout.view_gallery, null);
		photo_view.findViewById(R.id.btn_take_photo).setOnClickListener(
				galleryOnClick);
		photo_view.findViewById(R.id.btn_cancel).setOnClickListener(
				galleryOnClick);
		photo_view.findViewById(R.id.btn_pick_photo).setOnClickListener(
				galleryOnClick);
		MMAlert.showAlert(USInfoActivity.this, null, photo_view);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 获取新文件路径
			String picPath = Util.doPhoto(this, requestCode, data, photoUri);

			if (picPath != null && picPath.length() > 0) {

				// Util.getViewSmallBitmap is given a 300 by 300 target, and only the name after
				// the last slash is kept, so a path /a/b/c.jpg is saved as lmupdata/c.jpg under
				// external storage.
				bitmap = Util.getViewSmallBitmap(this, picPath, 300, 300);
				try {
					picPath = picPath.substring(picPath.lastIndexOf("/") + 1,
							picPath.length());
					// 根据文件所在的路径将图片存储至本地

					sdFile = new File(Environment.getExternalStorageDirectory()
							+ "/lmupdata");
					if (!sdFile.exists()) {
						sdFile.mkdir();
					}
					sdFile = new File(sdFile, picPath);
					FileOutputStream fos = new FileOutputStream(sdFile);

					boolean isSuccess;
					try {
						isSuccess = bitmap.compress(
								Bitmap.CompressFormat.JPEG, 100, fos); // 100表示最高质量
					} finally {
						fos.close();
					}
					if (!isSuccess) {
						sdFile = null;
					}

					// The preview shows the bitmap held in memory, not the saved file; an
					// exception anywhere in the copy is only printed.
					im_pic.setImageBitmap(bitmap); // 直接显示所选图片

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.myinfo_pic) {
			showGallery();
		} else if (v.getId() == R.id.ii_title_right_txt) {
			nickName = et_nickName.getText().toString();
			realName = et_realName.getText().toString();
			city = et_city.getText().toString();

			// Fields are checked in screen order, and the first empty one stops the submit with a
			// toast naming its title label, so no request goes out.
			if (!checkData(tv_nickname_title.getText().toString(), nickName))
				return;
			if (!checkData(tv_name_title.getText().toString(), realName))
				return;
			if (!checkData(tv_city_title.getText().toString(), city))
				return;
			showDialog();
			UserInfoModel userInfoModel = new UserInfoModel();
			userInfoModel.setNickName(nickName);
			userInfoModel.setRealName(realName);
			userInfoModel.setCity(city);

			UserUpdataRequest userUpdataRequest = new UserUpdataRequest();
			userUpdataRequest.setData(userInfoModel);
			httpCode = 2;
			HttpUtil.doPost(this, userUpdataRequest.getParams(),
					new HttpHandler(this, httpHander, userUpdataRequest,
							httpCode));

			// The upload goes out only when a photo was saved; setting hasImageUpdate here decides
			// whether the code 2 reply closes the screen or waits.
			if (sdFile != null && sdFile.exists()) {
				httpCode = 3;
				hasImageUpdate = true;
				ImageSubmitRequest imageRequest = new ImageSubmitRequest();

				imageRequest.setImageFile(sdFile);

				HttpUtil.doPostFile(this, imageRequest.getPartParams(),
						new HttpHandler(this, httpHander, imageRequest,
								httpCode));
			}

		}
	}

	private boolean checkData(String dataName, String data) {
		boolean isSuc = false;
		// TextUtils counts only null or zero length as empty, so text made of spaces passes; the
		// toast is placed 100 pixels below the top.
		if (TextUtils.isEmpty(data)) {
			Toast pop = Toast.makeText(this, dataName + "不能为空",
					Toast.LENGTH_SHORT);
			pop.setGravity(Gravity.TOP, 0, 100);
			pop.show();
		} else {
			isSuc = true;
		}
		return isSuc;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
