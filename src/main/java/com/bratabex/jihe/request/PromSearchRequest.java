/*
 * Describes the promotion search call: a PromSearchReqBean stored through setData is converted by
 * Gson into the single form field "data", sent to the promotion search path, and the reply is
 * typed as PromSearchResp.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.bean.PromSearchReqBean;
import com.bratabex.jihe.respone.PromSearchResp;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PromSearchRequest extends BaseRequest<PromSearchResp>
{

	private PromSearchReqBean data;
	@Override
	public Part[] setPart()
	{
		return null;
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		// Example: with data never set, the field value is the text null.
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<PromSearchResp> getResponseClass()
	{
		return PromSearchResp.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "leapp/le.promotion.search";
	}
	public PromSearchReqBean getData()
	{
		return data;
	}
	public void setData(PromSearchReqBean data)
	{
		this.data = data;
	}
}
