// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.net_work;

import android.content.Context;
import android.util.Log;

import com.app_sdk.model.request.BaseRequest;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.bratabex.jihe.tool.JavaScriptObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the app's requests to URL_API + request.getApiMethodName(), with the app's header set
 * (JavaScriptObject.getHeaderData), and hands the reply to the request's HttpHandler.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static final int TIMEOUT = 15000;

	/** The backend base URL; a path like "leapp/le.init.config" is appended. */
	public static String URL_API = System.getProperty("jihe.server", "http://localhost:8080/");

	/** POSTs the one form pair (e.g. data=JSON) off the UI thread. */
	public static void doPost(final Context context, final NameValuePair data, final HttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.onSuccess(post(context, data, handler.getRequest()));
				} catch (IOException e) {
					Log.e(TAG, "doPost " + handler.getRequest().getApiMethodName(), e);
					handler.onFailure();
				}
			}
		}).start();
	}

	/** GETs getApiMethodName(), which is a complete URL here, off the UI thread. */
	public static void doGet(final Context context, final HttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open(handler.getRequest().getApiMethodName());
					handler.onSuccess(read(conn));
				} catch (IOException e) {
					Log.e(TAG, "doGet", e);
					handler.onFailure();
				}
			}
		}).start();
	}

	/** Multipart POST of the parts; data (may be null) is what the sign header is made from. */
	public static void doPostFile(final Context context, final Part[] parts, final NameValuePair data, final HttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PostMethod post = new PostMethod(url(handler.getRequest()));
				try {
					for (Map.Entry<String, String> header : headers(context, data).entrySet()) {
						post.setRequestHeader(header.getKey(), header.getValue());
					}
					post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
					HttpClient client = new HttpClient();
					client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT);
					client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT);
					int status = client.executeMethod(post);
					if (status != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + status);
					}
					handler.onSuccess(new String(post.getResponseBody(), "UTF-8"));
				} catch (IOException e) {
					Log.e(TAG, "doPostFile " + handler.getRequest().getApiMethodName(), e);
					handler.onFailure();
				} finally {
					post.releaseConnection();
				}
			}
		}).start();
	}

	public static void doPostFile(Context context, Part[] parts, HttpHandler handler) {
		doPostFile(context, parts, null, handler);
	}

	/** Synchronous POST of request.getParams(); the reply is not used. Call it off the UI thread. */
	public static void pushDoPost(Context context, BaseRequest request) {
		try {
			post(context, request.getParams(), request);
		} catch (IOException e) {
			Log.e(TAG, "pushDoPost " + request.getApiMethodName(), e);
		}
	}

	private static String url(BaseRequest request) {
		return URL_API + request.getApiMethodName();
	}

	/** userid, uuid, location, sign, channel, apiversion and User-Agent, signed over the data JSON. */
	private static Map<String, String> headers(Context context, NameValuePair data) {
		String json = new JavaScriptObject(context).getHeaderData(data != null ? data.getValue() : "");
		return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
	}

	private static String post(Context context, NameValuePair data, BaseRequest request) throws IOException {
		HttpURLConnection conn = open(url(request));
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		for (Map.Entry<String, String> header : headers(context, data).entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		byte[] body = (URLEncoder.encode(data.getName(), "UTF-8") + "="
				+ URLEncoder.encode(data.getValue(), "UTF-8")).getBytes("UTF-8");
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** The reply body as UTF-8; a status other than 200 is an IOException. */
	private static String read(HttpURLConnection conn) throws IOException {
		try {
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				return bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
