// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.net_work.http_handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.app_sdk.exception.CustomHttpException;
import com.app_sdk.model.request.BaseRequest;
import com.app_sdk.model.respone.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Carries one request and hands its reply to the screen's Handler: what=1 with the parsed response
 * (obj=null for an empty or unparseable reply), what=-1 when the request failed. The handerCode is
 * copied into the response so the screen knows which call it answers.
 */
public class HttpHandler<T> {

	private final Handler handler;
	private final BaseRequest request;
	private final int handerCode;

	public HttpHandler(Context context, Handler handler, BaseRequest request) {
		this(context, handler, request, 0);
	}

	public HttpHandler(Context context, Handler handler, BaseRequest request, int handerCode) {
		this.handler = handler;
		this.request = request;
		this.handerCode = handerCode;
	}

	public BaseRequest getRequest() {
		return request;
	}

	/** The reply body arrived (HTTP 200). */
	public void onSuccess(String body) {
		BaseResponse response = null;
		if (body != null && body.trim().length() > 0) {
			try {
				response = (BaseResponse) new Gson().fromJson(body, request.getResponseClass());
			} catch (JsonParseException e) {
				response = null;
			}
		}
		if (response != null) {
			response.setHanderCode(handerCode);
		}
		handler.sendMessage(Message.obtain(handler, 1, response));
	}

	/** Network, IO or HTTP error. */
	public void onFailure() {
		handler.sendMessage(Message.obtain(handler, -1));
	}

	/** Shows the error's message to the user. */
	public static void throwError(Context context, CustomHttpException e) {
		Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
