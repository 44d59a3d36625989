/*
 * Login request that sends a LoginModel as Gson JSON in the data parameter and reads a
 * LoginResponse. The endpoint is leapp/le.user.phonelogin unless setServ_URL has stored a
 * replacement.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.LoginModel;
import com.bratabex.jihe.respone.LoginResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginRequest extends BaseRequest<LoginResponse> {

	private LoginModel data;

	private String serv_URL;

	public LoginRequest() {
		super();
	}

	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	@Override
	public String getApiMethodName() {
		// A non-null serv_URL is returned as it stands in place of the default path, with nothing
		// prepended; there is no getter, so this method is the only way to read it back.
		if (serv_URL != null) {
			return serv_URL;
		}
		return "leapp/le.user.phonelogin";
	}

	public void setServ_URL(String serv_URL) {
		this.serv_URL = serv_URL;
	}

	public LoginModel getData() {
		return data;
	}

	public void setData(LoginModel data) {
		this.data = data;
	}

}
