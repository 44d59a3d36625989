/*
 * Runs the first registration step. The confirm button only becomes tappable once the phone field
 * holds more than 10 characters. A tap validates the number and requests an SMS code, and httpOk
 * then hides this fragment and adds UserRegFragment with the tab index and that number. The
 * title's back arrow shows the login fragment again, finding it by its tag. The phoneNumber field
 * carries the number from the click to httpOk.
 */
package com.bratabex.jihe.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.MobileNumUtil;
import com.bratabex.jihe.R;
import com.bratabex.jihe.common.StringUtils;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.LoginModel;
import com.bratabex.jihe.request.ValicodeRequest;

/**
 * 用户注册
 *
 */
public class UserRegCodeFragment extends BaseFrgment implements View.OnClickListener {
	ImageView register_toback;

	/**
	 * Built in onCreate from baseActivity; onCreateView calls init on it, so it depends on
	 * onCreate having run first.
	 */
	private TitleManager manager;
	EditText phoneNumEdit;//手机号
	Button registerConfirm;//确定
	/**
	 * Set on each confirm tap and read in httpOk when building the next fragment.
	 */
	String phoneNumber;
	int MainTabIndex;

	
	public static Fragment newInstance(String bundleStr) {
		UserRegCodeFragment fragment = new UserRegCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", bundleStr);
        fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new TitleManager(baseActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_userregcode, container, false);

		manager.init( view.findViewById(R.id.ilTitle));
		manager.setLeftImage(R.drawable.title_left_return);
		manager.changeTitle("注册");

		// Same contract as the login screen: "data" must be an integer string, or parseInt throws.
		MainTabIndex= Integer.parseInt(getArguments().getString("data"));
		phoneNumEdit =(EditText)view.findViewById(R.id.register_phoneNumber);
		phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		registerConfirm=(Button)view.findViewById(R.id.register_confirm);
		// The button starts with the disabled look and, below, not clickable; mTextWatcher
		// switches both.
		registerConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button_disable_shape));
		// setOnClickListener makes a view clickable, so it comes before setClickable(false).
		registerConfirm.setOnClickListener(this);
		registerConfirm.setClickable(false);

		// The watcher alone decides when the button becomes usable.
		phoneNumEdit.addTextChangedListener(mTextWatcher);
		//返回键
		register_toback=(ImageView)view.findViewById(R.id.ii_title_left);

		register_toback.setOnClickListener(this);
		return view;
	}

	//发送验证码到获取验证码的fragment
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.register_confirm){//点击验证码
			phoneNumber = this.phoneNumEdit.getText().toString().trim();
			if(verifyPhoneNumber(phoneNumber)){
				LoginModel userModel = new LoginModel();
				userModel.setPhone(phoneNumber);
				ValicodeRequest valicodeRequest = new ValicodeRequest();
				valicodeRequest.setData(userModel);
				HttpUtil.doPost(baseActivity, valicodeRequest.getParams(), new HttpHandler<>(baseActivity, httpHander, valicodeRequest));

			}
		}else if(view.getId()==R.id.ii_title_left){//点击返回
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// The login fragment was hidden, not removed, when this one was added, so it is found
			// by its class-name tag; it is re-attached only if it has been detached.
			Fragment nextFragment = fragmentManager
					.findFragmentByTag(UserLoginFragment.class.getSimpleName());
			Fragment currentFragment = fragmentManager
					.findFragmentByTag(this.getClass().getSimpleName());

			if (nextFragment.isDetached())
				ft.attach(nextFragment);

			ft.hide(currentFragment);
			ft.show(nextFragment);
			nextFragment.setUserVisibleHint(true);
			ft.commit();

		}


	 }

	@Override
	public void httpError(int httpCode, BaseResponse errorResponse) {
		// Every HTTP error shows the same time-out message, whatever the code.
		baseActivity.showToast(getString(R.string.http_time_out));
		super.httpError(httpCode, errorResponse);
	}

	@Override
	public void httpOk(BaseResponse responese) {
		//跳转到获取验证码的fragment
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment nextFragment = UserRegFragment.newInstance(Integer.toString(MainTabIndex), phoneNumber);
		Fragment currentFragment = fragmentManager
				.findFragmentByTag(this.getClass().getSimpleName());
		ft.add(R.id.login_container, nextFragment, nextFragment.getClass().getSimpleName());
			ft.hide(currentFragment);
		ft.show(nextFragment);
		nextFragment.setUserVisibleHint(true);
		ft.commit();
	}

	//判断手机输入是否正确
	private boolean verifyPhoneNumber(String phoneNumber) {
		boolean  successful =false ;
		try {
			if (StringUtils.isBlank(phoneNumber)) {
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
	
	//有数字改变颜色
	private TextWatcher mTextWatcher = new TextWatcher() {
		// Holds the latest text from onTextChanged so afterTextChanged can measure its length.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 获取光标的位置
			editStart = phoneNumEdit.getSelectionStart();
			editEnd = phoneNumEdit.getSelectionEnd();
			// 判断temp的字数
			if (temp.length() > 10) {
				if (!registerConfirm.isClickable()) {
					registerConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button_enable_shape));
					registerConfirm.setClickable(true);
				}
			} else {
				if (registerConfirm.isClickable()) {
					registerConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button_disable_shape));
					registerConfirm.setClickable(false);
				}

			}
		}
	};
}
