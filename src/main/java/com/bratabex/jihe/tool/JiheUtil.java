/*
 * Turns navigation requests into app screens and runs the Umeng analytics and update flow.
 * Requests reach screens by two paths. toGeTuiView parses a JSON payload into a ShareInfo and
 * starts each activity with FLAG_ACTIVITY_NEW_TASK. toWebView decodes a prefixed key^value string
 * through parseH5Req, map2Bean and setMethod, which fill a ShareInfo by reflection, and then opens
 * screens through BaseActivity.openActivity. The update methods read the online "force_update"
 * list, set the static isForceUpdate flag, and use JiheApplication.isUpdated to avoid running the
 * check twice. prepare4Umeng then continues to startUpdate or to welcomeInit, depending on the
 * result of the check.
 */
package com.bratabex.jihe.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.ToastUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.HotelReserveActivity;
import com.bratabex.jihe.activity.LoginActivity;
import com.bratabex.jihe.activity.MarkerMapActivity;
import com.bratabex.jihe.activity.OrderDetailActivity;
import com.bratabex.jihe.activity.WVAdvertActivity;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVCommentActivity;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.activity.WVPromOrderActivity;
import com.bratabex.jihe.activity.WebView4ThirdActivity;
import com.bratabex.jihe.common.StringUtils;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.model.PromStatusInfo;
import com.bratabex.jihe.model.PromotionInfo;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.request.WelComeRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JiheUtil {
	
	public final static int INIT_RETURN = 1;
	public final static int DROPDOWN_REFESH = 2;
	public final static int LOADMORE = 3;
	public final static int SEARCH_RETURN = 4;
	
	/**
	 * REQUSESTCODE_LOGIN and RESULTCODE_LOGIN share the value 0. Every login that toWebView starts
	 * uses REQUSESTCODE_COMMENT_LOGIN (1), so onActivityResult code must match on that value.
	 */
	public final static int REQUSESTCODE_LOGIN = 0;
	public final static int RESULTCODE_LOGIN = 0;
	public final static int REQUSESTCODE_ORDER_LOGIN = 2;
	public final static int REQUSESTCODE_COMMENT_LOGIN = 1;
	
	public final static int RETURN_FROM_US = 2;
	public final static int RETURN_FROM_LOGOUT = 1;
	/**
	 * These action names are compared with ShareInfo.getAct() in the switches below, so the string
	 * values, not the constant names, must match what payloads and pages send. TO_BRANDDETAIL and
	 * TO_BRAND hold the same string, which means a single switch can use only one of them as a
	 * case label.
	 */
	public static final String TO_GAINWEBVIEW = "toGainWebView";
	public static final String TO_WEBVIEW = "toGetWebView";
	public static final String TO_ORDERDETAIL = "toOrderDetail";
	public static final String TO_MAPVIEW = "toMapView";
	public static final String TO_LOGIN = "toLoginIn";
	public static final String TO_HOTELDETAIL = "toHotelDetail";
	public static final String TO_HOTELBOOK = "toHotelBook";
	public static final String TO_COMMENT = "toComment";
	public static final String TO_PROMORDER = "toPromOrder";
	public static final String TO_PROMDETAIL = "toRecommend";
	public static final String TO_TODAYADDETAIL = "toTodayAdDetail";
	public static final String TO_OUTSIDEACTIVEDETAIL = "toOutSideActiveDetail";
	public static final String TO_CHATDETAIL = "toChatDetail";
	public static final String TO_BRANDDETAIL = "toBrandDetail";
	public static final String TO_BRAND = "toBrandDetail";
	public static final String TO_PROMOTIONLIST = "toPromotionList";
	public static final String TO_HOTELLIST = "toHotelList";
	public static final String TO_THEMEDETAIL = "toThemeDetail";
	public static final String TO_THEMELIST = "toThemeList";
	
	public static final String TO_PROMOTIONDETAIL = "toPromotionDetail";
	
	/**
	 * Starts the screen named by the act field of a JSON payload. A null or invalid payload
	 * returns without doing anything, and an act with no matching case starts nothing. Each intent
	 * gets FLAG_ACTIVITY_NEW_TASK, which lets startActivity work when the context is not an
	 * Activity.
	 */
	public static void toGeTuiView(Context context, String payloadStr) {
		if (payloadStr == null || !JsonValidator.validate(payloadStr))
			return;
		ShareInfo model = new Gson().fromJson(payloadStr, ShareInfo.class);
		Bundle bundle = new Bundle();
		// Switching on a String throws NullPointerException if the payload had no act value.
		switch (model.getAct()) {
		case TO_ORDERDETAIL:
			// Only the order id is filled in, and the detail screen receives it as a Serializable
			// extra.
			OrderBaseInfo orderBaseInfo = new OrderBaseInfo();
			orderBaseInfo.setOrderid(model.getId());
			bundle.putSerializable(OrderDetailActivity.ORDER_BASE_INFO_KEY, orderBaseInfo);
			Intent intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case TO_PROMOTIONDETAIL:
			PromStatusInfo promStatusInfo = new PromStatusInfo();
			promStatusInfo.setId(model.getId());
			// The id is appended as a query parameter, so a detailLink of "/prom/detail" with id
			// 12 becomes "/prom/detail?id=12".
			promStatusInfo.setDetailLink(model.getDetailLink() + "?id=" + model.getId());
			// The detail screen receives this as a JSON string under "promStatusInfo", not as a
			// Serializable.
			bundle.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
			Intent promIntent = new Intent(context, WVPromDetailActivity.class);
			promIntent.putExtras(bundle);
			promIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(promIntent);
			break;
		case TO_HOTELDETAIL:
			// Both the share link and the detail link get "?id=" appended before the whole
			// ShareInfo is serialized, so the detail screen reads the full model from
			// "shareModel".
			model.setShareLink(model.getShareLink() + "?id=" + model.getId());
			model.setDetailLink(model.getDetailLink() + "?id=" + model.getId());
			bundle.putString("shareModel", new Gson().toJson(model));
			Intent hotelIntent = new Intent(context, WVHotelDetailActivity.class);
			hotelIntent.putExtras(bundle);
			hotelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(hotelIntent);
			break;
		case TO_BRANDDETAIL:
			model.setShareLink(model.getShareLink() + "?id=" + model.getId());
			model.setDetailLink(model.getDetailLink() + "?id=" + model.getId());
			bundle.putString("shareModel", new Gson().toJson(model));
			Intent brandIntent = new Intent(context, WVBrandDetailActivity.class);
			brandIntent.putExtras(bundle);
			brandIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(brandIntent);
			break;
		// Both advert cases send the model unchanged to the same WVAdvertActivity.
		case TO_TODAYADDETAIL:
			bundle.putString("shareModel", new Gson().toJson(model));
			Intent infoadIntent = new Intent(context, WVAdvertActivity.class);
			infoadIntent.putExtras(bundle);
			infoadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(infoadIntent);
			break;
		case TO_OUTSIDEACTIVEDETAIL:
			bundle.putString("shareModel", new Gson().toJson(model));
			Intent jihedmeIntent = new Intent(context, WVAdvertActivity.class);
			jihedmeIntent.putExtras(bundle);
			jihedmeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(jihedmeIntent);
			break;
		}

	}
	
	/**
	 * Opens the screen requested by a web page, but only when the decoded string starts with
	 * strStart; any other string is ignored. Unlike toGeTuiView, this method uses links exactly as
	 * sent, opens screens through activity.openActivity, and checks JiheApplication.isLogin first
	 * for actions that need an account.
	 */
	public static void toWebView(BaseActivity activity, String H5ReqStr, String strStart, String splitStr1, String splitStr2) {
		// Decoding happens before the prefix test and the split, so an encoded separator such as
		// %7C acts as a pipe.
		String actStr = Uri.decode(H5ReqStr);
		Log.e("H5ReqStr", actStr);
		if (actStr.startsWith(strStart)) {
			ShareInfo model = parseH5Req(actStr, strStart, splitStr1, splitStr2);
			Bundle bundle = new Bundle();
			switch (model.getAct()) {
			case TO_PROMDETAIL:
				PromStatusInfo promStatusInfo = new PromStatusInfo();
				promStatusInfo.setId(model.getId());
				promStatusInfo.setDetailLink(model.getDetailLink() + "?id=" + model.getId());
				bundle.putString("promStatusInfo", new Gson().toJson(promStatusInfo));
				activity.openActivity(WVPromDetailActivity.class, bundle);
				break;
			case TO_HOTELDETAIL:
				bundle.putString("shareModel", new Gson().toJson(model));
				activity.openActivity(WVHotelDetailActivity.class, bundle);
				break;
			case TO_HOTELBOOK:
				bundle.putString("shareModel", new Gson().toJson(model));
				activity.openActivity(HotelReserveActivity.class, bundle);
				break;
			case TO_WEBVIEW:
				// For TO_WEBVIEW, four fields are copied into a PromotionInfo. TO_GAINWEBVIEW, by
				// contrast, passes only the detail link under "url".
				PromotionInfo promotionInfo = new PromotionInfo();
				promotionInfo.setProId(model.getId());
				promotionInfo.setTitle(model.getPromotionTitle());
				promotionInfo.setDetailurl(model.getDetailLink());
				promotionInfo.setCanJiheBuy(model.getCanJiheBuy());
				bundle.putString("promotionInfo", new Gson().toJson(promotionInfo));
				activity.openActivity(WebView4ThirdActivity.class, bundle);
				break;
			case TO_GAINWEBVIEW:
				bundle.putString("url", model.getDetailLink());
				activity.openActivity(WebView4ThirdActivity.class, bundle);
				break;
			case TO_BRAND:
				bundle.putString("shareModel", new Gson().toJson(model));
				activity.openActivity(WVBrandDetailActivity.class, bundle);
				break;
			case TO_COMMENT:
				// When the user is not logged in, only LoginActivity is started, for a result, and
				// the comment page is not opened during this call.
				if (!JiheApplication.isLogin) {
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivityForResult(intent, REQUSESTCODE_COMMENT_LOGIN);
				} else {
					bundle.putString("url", model.getDetailLink());
					activity.openActivity(WVCommentActivity.class, bundle);
				}
				break;
			case TO_PROMORDER:
				// This case uses the same login gate and the same request code as TO_COMMENT.
				if (!JiheApplication.isLogin) {
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivityForResult(intent, REQUSESTCODE_COMMENT_LOGIN);
				} else {
					bundle.putString("url", model.getDetailLink());
					activity.openActivity(WVPromOrderActivity.class, bundle);
				}
				break;
			case TO_MAPVIEW:
				bundle.putString("shareModel", new Gson().toJson(model));
				activity.openActivity(MarkerMapActivity.class, bundle);
				break;
			case TO_LOGIN:
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivityForResult(intent, REQUSESTCODE_COMMENT_LOGIN);
				break;
			}
		}
	}
	
	   // Parses "key^value|key^value" pairs after strStart into a ShareInfo.
	   public static com.bratabex.jihe.model.ShareInfo parseH5Req(String H5ReqStr, String strStart, String splitStr1, String splitStr2) {
		   com.bratabex.jihe.model.ShareInfo model = new com.bratabex.jihe.model.ShareInfo();
		   Map<String, String>  map = new HashMap<String, String>() ;
		    try {
		        if (H5ReqStr.startsWith(strStart)){
		            // splitStr1 and splitStr2 are regular expressions for String.split. With
		            // strStart "h5:", the input "h5:act^toHotelDetail|id^5" yields
		            // {act=toHotelDetail, id=5}.
		            String[]  result = H5ReqStr.substring(strStart.length()).split(splitStr1) ;
		            if(result != null)
		            {
			            for (int i =0 ; i < result.length;i++ ){
			                Log.d("str1",result[i])  ;
			                String[] firstSub=result[i].split(splitStr2) ;
			                // A segment without a separator is skipped, and so is one with an
			                // empty value such as "id^", because split drops trailing empty
			                // strings. For "a^b^c", only a=b is kept, and a later duplicate key
			                // overwrites an earlier one.
			                if(firstSub.length >1)
			                {
			                    map.put(firstSub[0], firstSub[1]) ;
			                }
			            }
		            }
		        }            
		        
		        // If nothing was parsed, no setter is called and the model stays a freshly
		        // constructed ShareInfo.
		        if(map.size() > 0){
		            Log.d("h5req", map.toString()) ;
		          	map2Bean(map, model);
		        }
		        
		    } catch (Exception e) {
		        // Any exception, such as one from a null H5ReqStr, is printed, and the model built
		        // so far is still returned.
		        e.printStackTrace();
		    }
		    
		    return model;
		}
	   
	   /**
	    * Calls setMethod once for each map entry, in the map's iteration order, so each key
	    * becomes a call to a String setter on thisObj. Values that are not Strings fail inside
	    * setMethod and are only printed.
	    */
	   public static void map2Bean(Map map,Object thisObj)
	    {
	        Object key,value;
	        Set set = map.keySet();
	        Iterator it = set.iterator();
	        while(it.hasNext())
	        {
	            key = it.next();
	            value = map.get(key);
	            setMethod(key,value,thisObj);
	        }
	    }
	    
	    // Invokes the String setter named after the given key on thisObj.
	    public static void setMethod(Object method,Object value,Object thisObj)
	    {
	        try
	        {
	            // An empty key makes substring(0,1) throw. The outer catch prints the exception
	            // and nothing is set.
	            Class c = Class.forName(thisObj.getClass().getName());
	            String met = (String)method;
	            met = met.trim();
	            // The first letter is uppercased and "set" is prefixed, so the key " detailLink"
	            // is trimmed and becomes setDetailLink.
	            if(!met.substring(0,1).equals(met.substring(0,1).toUpperCase()))
	            {
	                met = met.substring(0,1).toUpperCase()+met.substring(1);
	            }
	            // This test checks the original, untrimmed key rather than met.
	            if(!String.valueOf(method).startsWith("set"))
	            {
	                met = "set"+met;
	            }
	            try
	            {
	                // getMethod finds only a public setter with exactly one String parameter. If
	                // no such setter exists, a warning is logged and the remaining keys are still
	                // processed.
	                Class[] types =  new Class[]{Class.forName("java.lang.String")};
	                Method m = c.getMethod(met,types);
	                m.invoke(thisObj,value);
	            }
	            catch (Exception e)
	            {
	                if (e instanceof NoSuchMethodException)
	                	Log.w("JiheUtil", method+" is not exist");
	                else
	                	e.printStackTrace();
	            }
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
	    
	    /**
	     * Invokes every public method whose name starts with "get", including inherited ones such
	     * as getClass. Each non-null result is stored under the name without "get" and with its
	     * first letter uppercased, so getDetailLink becomes the key "DetailLink". A getter that
	     * needs arguments throws, and its name is printed to standard output.
	     */
	    public static Map bean2map (Object thisObj)
	    {
	        Map map = new HashMap();
	        try
	        {
	            Class c= Class.forName(thisObj.getClass().getName());
	            Method[] m = c.getMethods();
	            for (int i = 0 ;i < m.length ;i++ )
	            {
	                String method = m[i].getName();
	                if (method.startsWith("get"))
	                {
	                    try
	                    {
	                        Object value = m[i].invoke(thisObj);
	                        if (value != null)
	                        {
	                            String key = method.substring(3);
	                            key = key.substring(0,1).toUpperCase()+key.substring(1);
	                            map.put(key,value);
	                        }
	                    }
	                    catch(Exception e)
	                    {
	                        System.out.println("error:"+method);
	                    }
	                }
	            }
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        return map;
	    }
	    
	   /**
	    * Applies four Umeng settings: it refreshes the online parameters, turns on analytics
	    * encryption, turns off automatic activity duration tracking, and limits update checks to
	    * Wi-Fi.
	    */
	   public static void UmengConfig(BaseActivity activity) {
			MobclickAgent.updateOnlineConfig(activity);
			AnalyticsConfig.enableEncrypt(true);
			MobclickAgent.openActivityDurationTrack(false);
			UmengUpdateAgent.setUpdateOnlyWifi(true);
	    }
	   
	   /**
	    * This flag becomes true when the running version appears in force_update. No method in
	    * this class resets it, so once set it stays true while the class is loaded.
	    */
	   static boolean isForceUpdate = false;
	   
	   /**
	    * Runs at most once while JiheApplication.isUpdated is false, because the flag is set
	    * before the check starts. If the running version is listed in force_update, a forced
	    * update starts, and any dialog choice other than status 5 shows a toast and finishes the
	    * activity. Otherwise a normal update check runs.
	    */
	   public static void UmengUpdate(final BaseActivity activity) {
		   if (JiheApplication.isUpdated) {
			   return;
		   }
		   JiheApplication.isUpdated = true;
		      String force_update = MobclickAgent.getConfigParams(activity, "force_update");
			      Log.d("force_update", "version = " +force_update );
				     if (!StringUtils.isEmpty(force_update)) {
					     // force_update is a semicolon-separated list compared case-insensitively
					     // with JiheApplication.appVersion. For example, "a;b" with appVersion "B"
					     // matches the second entry and stops the loop.
					     String[] mUpdateVersionArray = force_update.split(";");
					     String curr_version_name = JiheApplication.appVersion;
					     for(int i = 0; i < mUpdateVersionArray.length; i++) {
					            Log.d("version" + i, mUpdateVersionArray[i]);
					            if (mUpdateVersionArray[i].equalsIgnoreCase(curr_version_name))
					            {
					            	isForceUpdate = true;
					            	break;
					            }
								
					        }
				     }

				     if (isForceUpdate) {
				    	 UmengUpdateAgent.forceUpdate(activity);
				    	 UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

								@Override
								public void onClick(int status) {
									switch (status) {
									case 5: // update chosen
										break;
									default:
										new ToastUtil(activity).longToast("\u975e\u5e38\u62b1\u6b49\uff0c\u60a8\u9700\u8981\u66f4\u65b0\u5e94\u7528\u624d\u80fd\u7ee7\u7eed\u4f7f\u7528");
										activity.finish();
										break;
									}
								}
							});
				     } else {
				    	 UmengUpdateAgent.update(activity);
				     }
	    }
	   
	   
	   	/**
	   	 * Applies the same settings as UmengConfig and the same force_update search as
	   	 * UmengUpdate. The result then comes back through an update listener, which either shows
	   	 * the dialog through startUpdate or continues to welcomeInit.
	   	 */
	   	public static void prepare4Umeng(final BaseActivity activity) {
			MobclickAgent.updateOnlineConfig(activity);
			AnalyticsConfig.enableEncrypt(true);
			MobclickAgent.openActivityDurationTrack(false);
			UmengUpdateAgent.setUpdateOnlyWifi(true);
			
				      String force_update = MobclickAgent.getConfigParams(activity, "force_update");
					      Log.d("force_update", "version = " +force_update );
						     if (!StringUtils.isEmpty(force_update)) {
							     String[] mUpdateVersionArray = force_update.split(";");
							     String curr_version_name = JiheApplication.appVersion;
							     for(int i = 0; i < mUpdateVersionArray.length; i++) {
							            Log.d("version" + i, mUpdateVersionArray[i]);
							            if (mUpdateVersionArray[i].equalsIgnoreCase(curr_version_name))
							            {
							            	isForceUpdate = true;
							            	break;
							            }
										
							        }
						     }
						     // The check runs when the version is forced, even if isUpdated is
						     // already true, or when no check has run yet. If neither holds,
						     // nothing else happens, and welcomeInit is not called either.
						     if (isForceUpdate || !JiheApplication.isUpdated) {
					    		 JiheApplication.isUpdated = true;
					    		 // With the automatic popup turned off, the update dialog appears
					    		 // only when startUpdate calls showUpdateDialog.
					    		 UmengUpdateAgent.setUpdateAutoPopup(false);
					    		 UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

									@Override
									public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
										  switch (updateStatus) {
									        case 0: // has update
									        	Log.e("prepare4Umeng", "\u6709\u66f4\u65b0");
									        	startUpdate(activity, updateInfo);
									            break;
									        case 1: // has no update
									        	Log.e("prepare4Umeng", "\u65e0\u66f4\u65b0");
									        	welcomeInit(activity);
									            break;
									        case 2: // none wifi
									        	Log.e("prepare4Umeng", "none wifi");
									        	welcomeInit(activity);
									            break;
									        case 3: // time out
									        	// A timeout clears isUpdated so that a later call
									        	// can run the check again. It shows a toast and does
									        	// not continue to welcomeInit.
									        	JiheApplication.isUpdated = false;
									        	activity.toast.shortToast(activity.getString(R.string.http_time_out));
									            break;
									        }
									}
					    		 });
					     if (isForceUpdate)
					    	 UmengUpdateAgent.forceUpdate(activity);
					     else
					    	 UmengUpdateAgent.update(activity);
				    	 
				     }
	    }

	   	/**
	   	 * Shows the dialog for updateInfo and then picks the button listener. Under a forced
	   	 * update, only status 5 goes ahead; any other choice clears isUpdated, shows a long toast
	   	 * and finishes the activity. Without a forced update, any button continues to welcomeInit.
	   	 */
	   	public static void startUpdate(final BaseActivity activity, UpdateResponse updateInfo) {
	   		UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
	   		if (isForceUpdate) {
						UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
								@Override
								public void onClick(int status) {
									switch (status) {
									case 5: // update chosen
							        	Log.e("prepare4Umeng", "\u5f3a\u5236\u66f4\u65b0");
										break;
									default:
										JiheApplication.isUpdated = false;
										
										new ToastUtil(activity).longToast("\u975e\u5e38\u62b1\u6b49\uff0c\u60a8\u9700\u8981\u66f4\u65b0\u5e94\u7528\u624d\u80fd\u7ee7\u7eed\u4f7f\u7528");
										activity.finish();
										break;
									}
								}
							});
					} else {
						UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
							@Override
							public void onClick(int status) {
				        	Log.e("prepare4Umeng", "\u81ea\u7531\u66f4\u65b0");
				        	welcomeInit(activity);
							}
						});
					}
			
		}
	   
	   /**
	    * Posts the parameters of a new WelComeRequest. The response is delivered through an
	    * HttpHandler that wraps the activity, its httpHander and the request.
	    */
	   public static void welcomeInit(final BaseActivity activity) {
			WelComeRequest request = new WelComeRequest();
			HttpUtil.doPost(activity, request.getParams(), new HttpHandler<BaseActivity>(activity, activity.httpHander, request));
		}
}
