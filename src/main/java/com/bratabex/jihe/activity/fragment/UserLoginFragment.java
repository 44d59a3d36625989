/*
 * Runs the login screen. The user can log in with a phone number and an SMS code, or through
 * WeChat, whose result arrives on WXLoginHander and is then posted to the server. Both server
 * calls go through HttpUtil.doPost with an HttpHandler built from baseActivity and the shared
 * httpHander, and the httpOk and httpError overrides react to what comes back. A successful login
 * is saved in JiheApplication and in preferences, and the activity then finishes with result 0 and
 * the MainTabIndex extra, which is also what closing does. The register link hides this fragment
 * and adds UserRegCodeFragment, passing it the same tab index.
 */
package com.bratabex.jihe.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.MobileNumUtil;
import com.app_sdk.tool.Util;
import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.model.LoginModel;
import com.bratabex.jihe.request.LoginRequest;
import com.bratabex.jihe.request.ValicodeRequest;
import com.bratabex.jihe.respone.LoginResponse;
import com.bratabex.jihe.tool.ShareTool;
import com.bratabex.jihe.widget.KeyboardLayout;
import com.bratabex.jihe.widget.TimeButton;

import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户登录
 */
public class UserLoginFragment extends BaseFrgment implements View.OnClickListener {
	EditText phoneNumEdit;
	TimeButton login_SMS_Verify;
	ImageView  login_weixin;
	Button login_confirm;
	TextView login_register;
	EditText passwdEdit;
	ScrollView sc_login;
	ImageView login_close;
	/**
	 * Tab index taken from the "data" argument; it is handed back to the activity on close and on
	 * login, and forwarded to the registration fragment.
	 */
	int MainTabIndex;


	/**
	 * 创建实例
	 * @param info
	 */
	public static Fragment newInstance(String info) {
		// The index travels as a string because onCreateView reads it back with getString.
		UserLoginFragment fragment = new UserLoginFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", info);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The argument must be a decimal integer string such as "2"; a missing or non-numeric
		// value makes parseInt throw, so the view is never created.
		MainTabIndex= Integer.parseInt(getArguments().getString("data"));
		View view = inflater.inflate(R.layout.frg_userlogin, container, false);


		KeyboardLayout mainView = (KeyboardLayout)view.findViewById(R.id.keyboardLayout);
		// When the keyboard opens, the listener scrolls sc_login to the bottom so the lower fields
		// stay in view.
		mainView.setOnkbdStateListener(kybdsChangeListener);
		sc_login=(ScrollView)view.findViewById(R.id.sc_login);

		phoneNumEdit =(EditText)view.findViewById(R.id.login_phoneNumber);
		phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		passwdEdit =(EditText)view.findViewById(R.id.login_password);
		passwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		login_confirm =(Button)view.findViewById(R.id.login_confirm);
		login_confirm.setEnabled(true);
		login_SMS_Verify=(TimeButton)view.findViewById(R.id.login_SMS_verify);
		login_weixin=(ImageView)view.findViewById(R.id.login_weixin);
		login_register=(TextView)view.findViewById(R.id.login_register);
		login_close=(ImageView)view.findViewById(R.id.login_close);

		// This is paired with login_SMS_Verify.onDestroy() in this fragment's onDestroy.
		login_SMS_Verify.onCreate(savedInstanceState);
		// 60 * 1000 = 60000 ms countdown; the two texts are shown before it starts and after it.
		login_SMS_Verify.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码")
				.setLenght(60 * 1000);// 1分钟

		login_SMS_Verify.setOnClickListener(this);
		login_confirm.setOnClickListener(this);
		login_register.setOnClickListener(this);
		login_close.setOnClickListener(this);
		login_weixin.setOnClickListener(this);


		return view;
	}

	//Handler来更新UI
	public Handler WXLoginHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					@SuppressWarnings("unchecked")
					Map<String,Object> info=(Map<String,Object>) msg.obj;
					WXLoginOK(info);
					break;
				case -1:
					baseActivity.hideDialog();
					baseActivity.showToast("微信登录失败");
					break;
				default:
			}

		}
	};

	//点击事件
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.login_SMS_verify) {//发送验证码
			String phoneNumber = this.phoneNumEdit.getText().toString().trim();
			if(verifyPhoneNumber(phoneNumber)){
				// The countdown starts as soon as the number passes validation, before the request
				// is sent and whatever its outcome.
				login_SMS_Verify.startTime();
				LoginModel userModel = new LoginModel();
				userModel.setPhone(phoneNumber);
				ValicodeRequest valicodeRequest = new ValicodeRequest();
				valicodeRequest.setData(userModel);
				HttpUtil.doPost(baseActivity, valicodeRequest.getParams(), new HttpHandler<>(baseActivity, httpHander, valicodeRequest));

			}


		}else if(view.getId()==R.id.login_confirm){//点击登录

			String phoneNumber = this.phoneNumEdit.getText().toString().trim();
			String sendValidationCode =this.passwdEdit.getText().toString().trim();
			// Only the phone number is checked; the code is sent as typed, even when empty.
			if(verifyPhoneNumber(phoneNumber)){
				// Disabled to block repeat taps while the request runs; httpError, or httpOk on a
				// LoginResponse, enables it again.
				login_confirm.setEnabled(false);

				baseActivity.showDialog();
				LoginModel userModel = new LoginModel();
				userModel.setPhone(phoneNumber);
				userModel.setValidationCode(sendValidationCode);
				LoginRequest loginRequest = new LoginRequest();
				loginRequest.setData(userModel);
				HttpUtil.doPost(baseActivity, loginRequest.getParams(), new HttpHandler<>(baseActivity, httpHander, loginRequest));

			}

		}else if(view.getId()==R.id.login_close){//关闭
			Intent intent = new Intent();
			intent.putExtra("MainTabIndex", MainTabIndex);
			// Closing and a successful login both return result code 0 with the same extra.
			getActivity().setResult(0, intent);
			getActivity().finish();
		}else if(view.getId()==R.id.login_register){//注册
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();

			Fragment nextFragment = UserRegCodeFragment.newInstance(Integer.toString(MainTabIndex));

			// Looked up by its simple class name, so this fragment must have been added under that
			// tag.
			Fragment currentFragment = fragmentManager
					.findFragmentByTag(this.getClass().getSimpleName());


			// The new fragment is tagged with its own simple class name, which it uses to find
			// itself later; this one is hidden, not removed, so the back arrow there can show it
			// again.
			ft.add(R.id.login_container, nextFragment, nextFragment.getClass().getSimpleName());
				ft.hide(currentFragment);
			ft.show(nextFragment);
			nextFragment.setUserVisibleHint(true);
			ft.commit();

		}else if(view.getId()==R.id.login_weixin){//微信登陆
			ShareTool shareTool =new ShareTool(baseActivity);
			// If WeChat is not installed, the tap does nothing.
			if(shareTool.isWXInstalled()){
				baseActivity.showDialog();
				shareTool.doWXLogin(WXLoginHander);
			}
		}
	}

	@Override
	public void httpError(int httpCode, BaseResponse errorResponse) {
		login_confirm.setEnabled(true);
		super.httpError(httpCode, errorResponse);
	}

	@Override
	public void httpOk(BaseResponse responese) {
		// Only LoginResponse is handled here; SMS-code replies go straight to super.
		if (responese instanceof LoginResponse) {
			login_confirm.setEnabled(true);
			LoginResponse loginResponse = (LoginResponse) responese;
			// The status string must parse as an integer; "1" means success and any other number
			// shows the failure toast.
			if (loginResponse.getLoginStatus() != null && Integer.parseInt(loginResponse.getLoginStatus()) == 1) {//登录成功
				JiheApplication.isLogin = true;
				JiheApplication.userId= loginResponse.getUserid();
				// Both values are written to preferences under these keys as well as held in the
				// static fields.
				Util.putPreferenceString(getActivity(), "SAVE_VALUE_USER_ID", JiheApplication.userId);
				Util.putPreferenceBoolean(getActivity(), "SAVE_VALUE_ISLOGIN", JiheApplication.isLogin);
				Intent intent = new Intent();
				intent.putExtra("MainTabIndex",MainTabIndex);
				getActivity().setResult(0,intent);
				getActivity().finish();


			} else {
				baseActivity.showToast("登录失败，请检查");
			}
		}
		super.httpOk(responese);
	}

	//微信登陆
	public void WXLoginOK(Map<String,Object> info){
		baseActivity.showDialog();
		// The sex value is replaced by its string form, e.g. an Integer 1 becomes "1"; if the key
		// is missing, toString throws NullPointerException.
		info.put("sex",info.get("sex").toString());
		LoginRequest loginRequest = new LoginRequest();
		// The request only gives HttpHandler the WeChat endpoint; the body posted is the whole
		// info map as JSON in a single "data" field.
		loginRequest.setServ_URL("leapp/le.user.weixinlogin");
		HttpUtil.doPost(baseActivity,new BasicNameValuePair("data",new Gson().toJson(info))
				, new HttpHandler<>(baseActivity, httpHander, loginRequest));

	}

	//运行键盘上升
	KeyboardLayout.onKybdsChangeListener kybdsChangeListener= new KeyboardLayout.onKybdsChangeListener() { //定义键盘上升的监听
				public void onKeyBoardStateChange(int state) {
					switch (state) {
						// -3 is the keyboard-shown state; other states leave the scroll position
						// alone.
						case -3: //显示
							sc_login.fullScroll(View.FOCUS_DOWN);

							break;
						default:
							break;
					}
				}
			};

			/**
			 * Returns true only for a non-empty number that MobileNumUtil accepts. Each rejection
			 * shows a toast near the top, and any exception is logged and yields false.
			 */
			private boolean verifyPhoneNumber(String phoneNumber) {
				boolean  successful =false ;
				try {
			if (TextUtils.isEmpty(phoneNumber)) {
					Toast tst= Toast.makeText(getActivity(),
							"请输入您的手机号码", Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.TOP, 0, 100);
					tst.show();
					return successful;
			}
			if (MobileNumUtil.isMobileNum(phoneNumber.trim())) {
				 successful = true;
			} else {
					Toast tst= Toast.makeText(getActivity(),
							"请输入正确的手机号码", Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.TOP, 0, 100);
					tst.show();
			}
				} catch (Exception e) {
					Log.d("verifyPhoneNumber error", e.toString());
				}
				return successful;
			}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onDestroy() {
		// Stops the countdown button before the fragment is torn down.
		login_SMS_Verify.onDestroy();
		super.onDestroy();
	}

}
