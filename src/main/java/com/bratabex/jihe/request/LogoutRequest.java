/*
 * Logout request for leapp/le.user.logout that carries a LogoutModel, serialized by Gson, in the
 * data parameter and names LogoutResponse as the reply type.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.LogoutModel;
import com.bratabex.jihe.respone.LogoutResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogoutRequest extends BaseRequest<LogoutResponse> {

	private LogoutModel data;

	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		// Serialization happens on each call, so later edits to the stored model show up in the
		// next params built; a null model goes out as the text null.
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<LogoutResponse> getResponseClass() {
		return LogoutResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "leapp/le.user.logout";
	}

	public LogoutModel getData() {
		return data;
	}

	public void setData(LogoutModel data) {
		this.data = data;
	}

}
