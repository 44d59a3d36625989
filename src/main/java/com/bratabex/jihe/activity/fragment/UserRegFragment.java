/*
 * Runs the verification-code step of phone login: it reads a tab index and phone number from its
 * arguments, shows the masked number in a hint, and starts a 60-second resend countdown as soon as
 * the view is built. A text watcher enables the confirm button only once the input is longer than
 * five characters. Confirming posts a LoginRequest with the phone and code, and resend restarts
 * the countdown and posts a ValicodeRequest. Results are handled in the httpOk and httpError
 * overrides; a login status of 1 saves the user id and login flag, then finishes the activity with
 * the tab index as its result.
 */
package com.bratabex.jihe.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.MobileNumUtil;
import com.app_sdk.tool.Util;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.LoginModel;
import com.bratabex.jihe.request.LoginRequest;
import com.bratabex.jihe.request.ValicodeRequest;
import com.bratabex.jihe.respone.LoginResponse;
import com.bratabex.jihe.widget.TimeButton;

public class UserRegFragment extends BaseFrgment implements View.OnClickListener {

	/**
	 * Built in onCreate so that it exists before onCreateView calls init on the inflated title
	 * bar.
	 */
	private TitleManager manager;
	
	String phoneNumber;
	Button codeConfirm;
	EditText codeInput;
	TimeButton codeRequest;
	TextView registerHint;
	ImageView register_toback;
	
	/**
	 * Parsed from its string argument in onCreateView and passed back unchanged in the result
	 * intent after a successful login.
	 */
	int MainTabIndex;
	/**
	 * Both values go into the arguments bundle as strings. onCreateView later runs
	 * Integer.parseInt on MainTabIndex, so callers must pass a decimal integer string such as "2".
	 */
	public static Fragment newInstance(String MainTabIndex,String phoneNumber) {

		UserRegFragment fragment = new UserRegFragment();
		Bundle args = new Bundle();
		args.putString("MainTabIndex", MainTabIndex);
		args.putString("phoneNumber", phoneNumber);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		manager = new TitleManager(baseActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.frg_userreg, container, false);
		
		manager.init(view.findViewById(R.id.ilTitle));
		manager.setLeftImage(R.drawable.title_left_return);
		manager.changeTitle("输入验证码");
		
		MainTabIndex = Integer.parseInt(getArguments().getString("MainTabIndex"));
		
		phoneNumber = getArguments().getString("phoneNumber");
		
		registerHint = (TextView) view.findViewById(R.id.register_submit_hint);
		// The **** placeholder in the hint resource is replaced with the phone number as masked by
		// MobileNumUtil.hidePhoneNum.
		registerHint.setText(getResources().getString(R.string.register_submit_hint).replace("****", MobileNumUtil.hidePhoneNum(phoneNumber)));
		
		codeInput = (EditText) view.findViewById(R.id.register_submit_input);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.addTextChangedListener(mTextWatcher);
		
		codeConfirm = (Button) view.findViewById(R.id.register_submit_button);
		// Starts with the disabled look; the text watcher always switches the background and
		// clickability together.
		codeConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button_disable_shape));
		// setOnClickListener makes a view clickable, so it comes before setClickable(false).
		codeConfirm.setOnClickListener(this);
		codeConfirm.setClickable(false);
		
		codeRequest = (TimeButton) view.findViewById(R.id.register_submit_resend);
		// The length passed is 60 * 1000 = 60000, and the two label texts are set in the same
		// chained call.
		codeRequest.setTextAfter("秒后未收到验证码可以点击重新获取").setTextBefore("点击重新获取验证码").setLenght(60 * 1000);
		codeRequest.setOnClickListener(this);
		// Started right away, so the countdown runs from the moment the screen is first shown,
		// before any resend click.
		codeRequest.startTime();
		
		register_toback = (ImageView) view.findViewById(R.id.ii_title_left);
		register_toback.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View view) {
		
		if(view.getId() == R.id.register_submit_button){
			String valiCode = codeInput.getText().toString().trim();
			LoginModel userModel = new LoginModel();
			userModel.setPhone(phoneNumber);
			userModel.setValidationCode(valiCode);
			LoginRequest loginRequest = new LoginRequest();
			loginRequest.setData(userModel);
			// The reply is typed as a LoginResponse, which httpOk recognises to finish the login.
			HttpUtil.doPost(baseActivity, loginRequest.getParams(), new HttpHandler<LoginResponse>(baseActivity, httpHander, loginRequest));
		
		}else if(view.getId() == R.id.register_submit_resend){
			// The countdown restarts before the request is sent and does not depend on the
			// request's outcome.
			codeRequest.startTime();	
			LoginModel userModel = new LoginModel();
			userModel.setPhone(phoneNumber);
			ValicodeRequest valicodeRequest = new ValicodeRequest();
			valicodeRequest.setData(userModel);
			HttpUtil.doPost(baseActivity, valicodeRequest.getParams(), new HttpHandler<>(baseActivity, httpHander, valicodeRequest));
		
		}else if(view.getId() == R.id.ii_title_left){
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// Both lookups rely on each fragment having been added with its class simple name as
			// its tag.
			Fragment nextFragment = fragmentManager.findFragmentByTag(UserRegCodeFragment.class.getSimpleName());
			Fragment currentFragment = fragmentManager.findFragmentByTag(this.getClass().getSimpleName());
			// A detached fragment has no view, so it is reattached before it is shown.
			if(nextFragment.isDetached()){
				ft.attach(nextFragment);
			}
			ft.hide(currentFragment);
			ft.show(nextFragment);
			nextFragment.setUserVisibleHint(true);
			ft.commit();
		}
	}
	
	/**
	 * Keeps the confirm button in step with the input length: more than five characters enables
	 * it, and five or fewer disables it.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		private CharSequence temp;
		private int editStart ;
		private int editEnd ;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Saved so that afterTextChanged can read the length of the new text.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = codeInput.getSelectionStart();
			editEnd = codeInput.getSelectionEnd();
			
			// Example: typing a sixth digit gives length 6 > 5 and enables the button, and
			// deleting back to 5 disables it again.
			if (temp.length() > 5) {
				// The isClickable checks skip resetting the background when a keystroke does not
				// change the state.
				if(!codeConfirm.isClickable()){
					codeConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button_enable_shape));
					codeConfirm.setClickable(true);
				}
			}else{
				if(codeConfirm.isClickable()){
					codeConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button_disable_shape));
					codeConfirm.setClickable(false);
				}
			}
		}
	};

	@Override
	public void httpError(int code, BaseResponse baseResponse) {

		// Every error code shows the same timeout toast before the base class handles the error.
		baseActivity.showToast(getString(R.string.http_time_out));
		super.httpError(code, baseResponse);
	}

	@Override
	public void httpOk(BaseResponse baseResponse) {
		// Other response types, such as the one for the validation-code request, get no handling
		// here and go only to the base httpOk.
		if(baseResponse instanceof LoginResponse){
			LoginResponse loginResponse = (LoginResponse) baseResponse;
			// The status string must be numeric, because it is parsed as an int before it is
			// compared.
			int s_code = Integer.parseInt(loginResponse.getLoginStatus());
			if(s_code == 1){
				// The login state is kept in static application fields and also in preferences
				// under SAVE_VALUE_ISLOGIN and SAVE_VALUE_USER_ID.
				JiheApplication.userId = loginResponse.getUserid();
				JiheApplication.isLogin = loginResponse.getLoginStatus().equalsIgnoreCase("1") ? true : false;
				Util.putPreferenceBoolean(getActivity(), "SAVE_VALUE_ISLOGIN", loginResponse.getLoginStatus().equalsIgnoreCase("1") ? true : false);
				Util.putPreferenceString(getActivity(), "SAVE_VALUE_USER_ID", loginResponse.getUserid());
				
				Intent intent = new Intent();
				intent.putExtra("MainTabIndex", MainTabIndex);
				
				// Result code 0 carries MainTabIndex back to the caller, and then the activity
				// closes.
				getActivity().setResult(0, intent);
				getActivity().finish();
			}
			else{
				baseActivity.showToast("注册失败，请检查");
			}
			
		}
		// Runs for every response, after this class's own handling.
		super.httpOk(baseResponse);
		
	}
}
