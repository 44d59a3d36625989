/*
 * Describes the user update call: it takes the same UserInfoModel as UserInfoRequest and shares
 * its reply type UserInfoResponse, differing only in the endpoint path, so one model instance can
 * feed both requests.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.UserInfoModel;
import com.bratabex.jihe.respone.UserInfoResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserUpdataRequest extends BaseRequest<UserInfoResponse>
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
		// Serialization happens when getParams runs, so edits made to the model after setData are
		// still sent.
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
		return "leapp/le.user.update";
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
