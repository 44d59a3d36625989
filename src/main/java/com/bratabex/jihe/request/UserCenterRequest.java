/*
 * Describes the user center call: the UserCenterBeanRequest in data is serialized by Gson into the
 * single form field "data", sent to the user center path and answered as UserCenterRespone.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.bean.UserCenterBeanRequest;
import com.bratabex.jihe.respone.UserCenterRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserCenterRequest extends BaseRequest<UserCenterRespone>
{

	/**
	 * Package-private, unlike most request classes here, so code in the same package can set it
	 * directly as well as through setData.
	 */
	UserCenterBeanRequest data;
	@Override
	public Part[] setPart()
	{
		return null;
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<UserCenterRespone> getResponseClass()
	{
		return UserCenterRespone.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "leapp/le.user.center";
	}
	public UserCenterBeanRequest getData() {
		return data;
	}
	public void setData(UserCenterBeanRequest data) {
		this.data = data;
	}
}
