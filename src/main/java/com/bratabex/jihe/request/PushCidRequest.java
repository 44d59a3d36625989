/*
 * Describes the push report call: a PushCidModel given to setData is serialized by Gson as the
 * form field "data", and the answer is parsed as the plain BaseResponse.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.app_sdk.model.respone.BaseResponse;
import com.google.gson.Gson;
import com.bratabex.jihe.model.PushCidModel;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushCidRequest extends BaseRequest<BaseResponse>
{
	/**
	 * There is no getter, so only setData fills this field.
	 */
	private PushCidModel data;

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
	public Class<BaseResponse> getResponseClass()
	{
		return BaseResponse.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "pushmsg/push.report.post";
	}

	public void setData(PushCidModel data)
	{
		this.data = data;
	}

}
