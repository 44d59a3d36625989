/*
 * Describes the validation code call: a LoginModel stored by setData is serialized by Gson into
 * the single form field "data", and the reply is parsed as ValicodeResponse.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.LoginModel;
import com.bratabex.jihe.respone.ValicodeResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ValicodeRequest extends BaseRequest<ValicodeResponse>
{
	private LoginModel data;

	@Override
	public Part[] setPart()
	{
		return null;
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		// With no model set, the field carries the text null instead of an object.
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<ValicodeResponse> getResponseClass()
	{
		return ValicodeResponse.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "leapp/le.user.validation.code";
	}

	public LoginModel getData()
	{
		return data;
	}

	public void setData(LoginModel data)
	{
		this.data = data;
	}

}
