/*
 * Describes a second user center call: it sends the same UserCenterBeanRequest type as
 * UserCenterRequest, serialized into the form field "data", but posts to the user center2 path and
 * parses the reply as UserFavoriteResponse.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.bean.UserCenterBeanRequest;
import com.bratabex.jihe.respone.UserFavoriteResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserFavoriteRequest extends BaseRequest<UserFavoriteResponse>
{

	/**
	 * Package-private, so code in this package may assign it without calling setData.
	 */
	UserCenterBeanRequest data;
	public UserCenterBeanRequest getData() {
		return data;
	}
	public void setData(UserCenterBeanRequest data) {
		this.data = data;
	}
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
	public Class<UserFavoriteResponse> getResponseClass()
	{
		return UserFavoriteResponse.class;
	}

	@Override
	public String getApiMethodName()
	{
		return  "leapp/le.user.center2";
	}

}
