/*
 * Shows the settings screen as two lists built from string-array resources, one of account entries
 * and one of app entries, plus a quit button and a close text in the title bar. initView finds the
 * views and loads both arrays. onCreate then gives each list a SimpleAdapter and tags every row
 * with a classIndex that runs on from the first list into the second. onItemClick turns that index
 * into a target screen or the store page, and quitting posts a logout whose reply httpOk saves
 * before closing.
 */
package com.bratabex.jihe.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.app_sdk.ioc.ContentView;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.Util;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.LogoutModel;
import com.bratabex.jihe.request.LogoutRequest;
import com.bratabex.jihe.respone.LogoutResponse;
import com.bratabex.jihe.tool.JiheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户设置Activity
 **/
@ContentView(R.layout.activity_usersetting)
public class USIndexActivity extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView listView_userSet;
	private ListView listView_appSet;
	private TitleManager manager;
	private Button us_index_quit;
	private SimpleAdapter userAdapter;
	private SimpleAdapter appAdapter;
	/**
	 * Row titles for the account list and the app list, loaded in initView; their order fixes the
	 * classIndex numbers that onItemClick switches on.
	 */
	String[] userInfo;
	String[] jihelife;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The lists and both arrays are used right after this call, so initView must already have
		// set them while super.onCreate ran.
		super.onCreate(savedInstanceState);
		/* 适配AdapterView */
		listView_userSet.setOnItemClickListener(this);
		listView_appSet.setOnItemClickListener(this);
		/* 封装数据源 */
		List<Map<String, Object>> userListItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < userInfo.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("userset_item_title", userInfo[i]);// 条目标题
			listItem.put("classIndex", i);// 用户点击每个条目时的index值
			userListItems.add(listItem);
		}
		
		userAdapter = new SimpleAdapter(this, userListItems,
				R.layout.adapter_userset_item, new String[] {
						"userset_item_title" }, new int[] { R.id.userset_item_title });
		listView_userSet.setAdapter(userAdapter);

		List<Map<String, Object>> appListItems = new ArrayList<Map<String, Object>>();
		int appsetNum = jihelife.length;
		// 不显示切换服务器时去掉最后一项
		if (!JiheApplication.isShowChangeServer){
			appsetNum--;
		}
		for (int i = 0; i < appsetNum; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("userset_item_title", jihelife[i]);// 条目标题
			// App rows continue the account numbering: with one account title, for example, app
			// row 0 gets classIndex 1 and app row 3 gets 4.
			listItem.put("classIndex", userInfo.length + i);// 用户点击每个条目时的index值
			appListItems.add(listItem);
		}
		
		appAdapter = new SimpleAdapter(this, appListItems,
				R.layout.adapter_userset_item, new String[] {
						"userset_item_title" }, new int[] { R.id.userset_item_title });
		listView_appSet.setAdapter(appAdapter);

	}

	@Override
	public void initView() {
		listView_userSet = (ListView) findViewById(R.id.userset_lv_userset);
		listView_appSet = (ListView) findViewById(R.id.userset_lv_appset);
		us_index_quit = (Button) findViewById(R.id.us_index_quit);
		us_index_quit.setOnClickListener(this);

		manager = new TitleManager(this);
		manager.init(findViewById(R.id.ilTitle));
		manager.changeTitle("设置");
		manager.setRightTxt("关闭", this);
		
		userInfo = getResources().getStringArray(R.array.userinfo);
		jihelife = getResources().getStringArray(R.array.jihelife);
		listView_userSet.setOnItemClickListener(this);
		listView_appSet.setOnItemClickListener(this);

	}

	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof LogoutResponse) {
			LogoutResponse logoutResponse = (LogoutResponse) response;

			// Login counts as on only when the status equals "1", ignoring case; both values go to
			// the global fields and to preferences before the screen closes.
			JiheApplication.isLogin = logoutResponse.getLoginStatus()
					.equalsIgnoreCase("1");
			JiheApplication.userId = logoutResponse.getUserid();

			Util.putPreferenceBoolean(this, "SAVE_VALUE_ISLOGIN",
					JiheApplication.isLogin); // 保存数据
			Util.putPreferenceString(this, "SAVE_VALUE_USER_ID",
					JiheApplication.userId);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// classIndex was stored as a boxed int, so it is read back through toString and parsed;
		// the fixed cases below must match the combined order of both arrays.
		int classIndex = Integer.parseInt(((Map<String, Object>) parent
				.getItemAtPosition(position)).get("classIndex").toString());
		switch (classIndex) {
		case 0:
			openActivity(USInfoActivity.class);
			break;
		case 1:
			try {
				// The market scheme asks an installed store app for this package's page, and
				// NEW_TASK starts it as a new task; when no app handles the scheme, startActivity
				// throws ActivityNotFoundException and a toast is shown instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (ActivityNotFoundException anfe) {
				toast.longToastTop("亲，您还没有安装任何的应用市场哦！");
			}
			break;
		case 2:
			openActivity(USFBActivity.class);
			break;
		case 3:
			openActivity(USAboutActivity.class);
			break;
		case 4:
			openActivity(ChangeServerActivity.class);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// The quit button starts the logout; the title's right text, the close label set in
		// initView, leaves through onBackPressed so that returnFrom gets recorded.
		if (v.getId() == R.id.us_index_quit) {
			userQuit();
		} else if (v.getId() == R.id.ii_title_right_txt) {
			this.onBackPressed();
		}
	}

	// 退出登录
	public void userQuit() {
		// The logout is recorded as the reason for leaving before the request is posted; the reply
		// is handled in httpOk as a LogoutResponse.
		JiheApplication.returnFrom = JiheUtil.RETURN_FROM_LOGOUT;
		LogoutRequest logoutRequest = new LogoutRequest();
		LogoutModel logoutModel = new LogoutModel();
		logoutRequest.setData(logoutModel);

		HttpUtil.doPost(this, logoutRequest.getParams(), new HttpHandler(this,
				httpHander, logoutRequest));
	}

	@Override
	public void onBackPressed() {
		// Records a return from settings before the default back handling leaves this screen.
		JiheApplication.returnFrom = JiheUtil.RETURN_FROM_US;
		super.onBackPressed();
	}

}
