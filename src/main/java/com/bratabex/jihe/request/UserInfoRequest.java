/*
 * Describes the user info fetch: the UserInfoModel set through setData is serialized by Gson into
 * the one form field "data", and the reply is parsed as UserInfoResponse, the same type
 * UserUpdataRequest uses.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.UserInfoModel;
import com.bratabex.jihe.respone.UserInfoResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoRequest extends BaseRequest<UserInfoResponse>
{

	private UserInfoModel data;

	@Override
	public Part[] setPart()
	{
		return null;
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		// An unset data field is sent as the text null.
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<UserInfoResponse> getResponseClass()
	{
		return UserInfoResponse.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "leapp/le.user.info";
	}

	public UserInfoModel getData()
	{
		return data;
	}

	public void setData(UserInfoModel data)
	{
		this.data = data;
	}

}
