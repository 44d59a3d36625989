/*
 * Runs once at process start to gather screen, location, device, version and user details into
 * public static fields that the rest of the app reads directly. onCreate fills them in a fixed
 * order: the shared context, then screen size, a one-shot location read, image loader and crash
 * handler setup, an optional server override, device identifiers, version and channel, the stored
 * user and uuid, and finally a user agent built from earlier values. setLogin and setDataLinks
 * update the login flag and link fields afterwards.
 */
package com.bratabex.jihe.manager;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.app_sdk.exception.AppExceptionHandler;
import com.app_sdk.image_config.ImageLoaderConfig;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.tool.Util;
import com.bratabex.jihe.model.DataLinkModel;

import java.util.Map;

/**
 * 
 * 项目的入口文件，初始化和销毁资源
 *
 */
public class JiheApplication extends Application {
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	public static boolean isLogin = false;
	public static boolean isException = true;
	public static boolean isShowChangeServer = false;
	public static boolean isUpdated = false;
	
	public static int returnFrom = -1;
	
	public static String H5_native_header = "http://www.jihelife.com?";
	public static String wakeup_str_header = "jihe://www.jihelife.com?";
	public static String promotion_detail_link = "";
	public static String hotel_share_link = "";
	public static String promotion_share_link = "";
	public static String step_link = "";
	public static String brand_detail_link = "";
	public static String brand_share_link = "";
	public static String hotel_detail_link = "";
	public static double latitude = 0;
	public static double longitude = 0;
	public static String appVersion = "";//软件版本号
	public static String uuid = "";
	public static String userAgent = "";
	public static String userId = "99887766554433221100";
	public static String channel = "appstore@iphone_1.2.2.0";//应用市场@接口上的platform字段_版本号
	public static String deviceid = "";
	public static String mobileName = ""; // android
	public static String osVersion = "";
	public static String ANDROID_ID = "";
	public static String macAddress = "";
	// 用于存放酒店列表中的时间，key为酒店id，value为时间毫秒数
	public static Map<String, Long> timemap;
	
	/**
	 * Set only in onCreate, so getAppContext returns null if it is called before the Application
	 * is created.
	 */
	private static Context mContext; // 只能在这里进行赋值

	public static Context getAppContext() {
		return mContext;
	}

	/**
	 * SDK初始化，关键字初始化，屏幕大小的计算，定位信息，图片组件的初始化，
	 */
	@Override
	public void onCreate() {
		// Assigned first because the preference reads below use mContext, and code reached from
		// here may call getAppContext.
		mContext = this;
		WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		ScreenHeight = wm.getDefaultDisplay().getHeight();
		Log.i("ScreenWidth","width="+ScreenWidth);
		Log.i("ScreenHeight","height="+ScreenHeight);
		LocationProvider pro = new LocationProvider(this);
		pro.getLocation();
		ImageLoaderConfig.initImageLoader(getApplicationContext());
		// isException starts as true, so by default every thread's uncaught exceptions go to the
		// shared handler.
		if (isException) {
			Thread.setDefaultUncaughtExceptionHandler(AppExceptionHandler
					.getInstance(getApplicationContext()));
		}

		// Only when the server switch is on does a stored jihe_server value replace the API base
		// URL; a null or empty value keeps the default.
		if (isShowChangeServer) {
			String sjihe_server = Util.getPreferenceString(mContext, "jihe_server");
			if(sjihe_server != null && sjihe_server.length() > 0){
				HttpUtil.URL_API = sjihe_server;
			}			
		}		
		
		TelephonyManager tm =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		deviceid = tm.getDeviceId();
		ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		mobileName = android.os.Build.DEVICE;	
		osVersion = android.os.Build.VERSION.RELEASE;
		WifiManager wifi = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAddress = info.getMacAddress();
		ManifestManager manifestManager = new ManifestManager(mContext);
		appVersion = manifestManager.getVersion();		
		channel = manifestManager.getApplicationMetaData("UMENG_CHANNEL") + "@android_"+appVersion;
		userId = Util.getPreferenceString(mContext, "SAVE_VALUE_USER_ID");
		uuid = Util.getPreferenceString(mContext, "SAVE_VALUE_UUID");
		// A stored uuid wins; otherwise a non-blank device id is used, else ANDROID_ID, and the
		// choice is saved so later launches reuse it even if the device id changes.
		if (uuid == null || uuid.trim().length() < 1) {
			if (deviceid != null && deviceid.trim().length() > 0){
				uuid = deviceid;
			} else {
				uuid = ANDROID_ID;
			}
			Util.putPreferenceString(mContext, "SAVE_VALUE_UUID", uuid);
		}
		// Must stay after appVersion and the screen size are set, because it reads both; "wifi" is
		// a fixed literal. Example: version 1.0, height 1920, width 1080 and release 9 give
		// LEAPP.ANDROID/1.0/1920x1080/wifi/9/.
		userAgent = "LEAPP.ANDROID/"+appVersion+"/"+ScreenHeight+"x"+ScreenWidth+"/wifi/"+android.os.Build.VERSION.RELEASE+"/"; 
		
		Log.d("phone info:", "-deviceid:"+deviceid +"-ANDROID_ID:"+ANDROID_ID+"-mobileName:"+mobileName+"-osVersion:"+osVersion+"-macAddress:"+macAddress+
				"-apiVersion;"+appVersion +"-uuid:"+uuid);		
		super.onCreate();
	}

	

	/**
	 * 设置登录状态
	 * @Title: setLogin 
	 * @param islogin
	 * @return void
	 */
	public static void setLogin(boolean islogin) {
		isLogin = islogin;
	}
	
	
	/**
	 * Copies the seven server-provided links into the static fields, so dataLinks must not be
	 * null; the two header fields stay untouched.
	 */
	public static void setDataLinks(DataLinkModel dataLinks) {
		promotion_detail_link = dataLinks.getPromotion_detail_link();
		promotion_share_link = dataLinks.getPromotion_share_link();
		brand_detail_link = dataLinks.getBrand_detail_link();
		brand_share_link = dataLinks.getBrand_share_link();
		
		hotel_detail_link = dataLinks.getHotel_detail_link();
		hotel_share_link = dataLinks.getHotel_share_link();
		step_link = dataLinks.getStepLink();
	}
	
	
}
