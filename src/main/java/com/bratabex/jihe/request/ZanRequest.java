/*
 * Describes the like call: the ZanModel given to setData is serialized by Gson into the form field
 * "data" and posted to the user like path, and the reply is parsed as ZanRespone.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.ZanModel;
import com.bratabex.jihe.respone.ZanRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ZanRequest extends BaseRequest<ZanRespone>
{
	private ZanModel data;

	@Override
	public Part[] setPart()
	{
		return null;
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		// A new Gson is built on each call, and an unset model is sent as the text null.
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<ZanRespone> getResponseClass()
	{
		return ZanRespone.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "leapp/le.user.like";
	}

	public ZanModel getData()
	{
		return data;
	}

	public void setData(ZanModel data)
	{
		this.data = data;
	}

}
