/*
 * Collects feedback text and sends it to the server. The submit button runs checkData, and only
 * text that passes it is posted as an FBModel. On an FBResponse, httpOk shows a thanks toast and
 * leaves the screen. A focus listener hides the input hint while the field has focus and restores
 * it when the field is left empty.
 */
package com.bratabex.jihe.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.FBModel;
import com.bratabex.jihe.request.FBRequest;
import com.bratabex.jihe.respone.FBResponse;

@ContentView(R.layout.activity_us_fb)
public class USFBActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private TitleManager manager;
	@BrataBexView(R.id.us_fb_submit)Button bt_submit;
	@BrataBexView(R.id.us_fb_content)EditText ed_content;

	@Override
	public void initView() {
		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("意见反馈");
		manager.setLeftImage(R.drawable.title_left_return,
				TitleManager.FINISH_VIEW_ACTION);
		ed_content.setOnFocusChangeListener(this);
		bt_submit.setOnClickListener(this);
	}
	
	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof FBResponse) {
			Toast toast = Toast.makeText(this, "谢谢亲,此处应该有掌声！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 150);
			toast.show();
			// Leaves the screen after a successful submit.
			onBackPressed();
		}
	}

	@Override
	public void onClick(View paramView) {
		if (paramView.getId() == R.id.us_fb_submit) {
			String fb_content = ed_content.getText().toString();
			//检测内容长度，不能为空且控制在250字符以内
			if (checkData(fb_content)) {
				FBModel fbModel = new FBModel();
				fbModel.setContent(fb_content);
				FBRequest fbRequest = new FBRequest();
				fbRequest.setData(fbModel);
				// This handler gets no request code, unlike the list screen's requests.
				HttpUtil.doPost(this, fbRequest.getParams(), new HttpHandler<BaseResponse>(this, httpHander, fbRequest));
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {//当控件有焦点控制设置Hint置空
			// The hint is kept in the view's tag from the first focus on: a field left with text
			// keeps its hint cleared. The else branch reads it back from there.
			if (ed_content.getTag() == null) {
				String hint = ed_content.getHint().toString();
				ed_content.setTag(hint);
			}
			ed_content.setHint("");
		} else {
			if (ed_content.getText().toString().length() == 0) {
					// The tag was set on the first focus gain, so it holds the original hint.
					String hint = ed_content.getTag().toString();
					ed_content.setHint(hint);
			}
		}
	}
	
	//校验输入的反馈内容
	private boolean checkData(String data) {
		boolean valid = false;
		// isEmpty treats null and "" as empty; text made only of spaces passes.
		if (TextUtils.isEmpty(data)) {
			Toast toast = Toast.makeText(this, "意见内容不能为空哦", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 150);
			toast.show();
		} else if (data.length() > 250) {
			Toast toast = Toast.makeText(this, "哇，亲太热情了，超过250个字的限制了哦", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 150);
			toast.show();
		}else {
			valid = true;
 		}
	  return valid;
	}
	
	@Override
	public void onBackPressed() {
		// Finishes the screen before the default back handling runs.
		finish();
		super.onBackPressed();
	}
 
}
