/*
 * Describes the order creation call: the OrderBaseInfo given to setData is serialized by Gson into
 * the form field "data" and the reply is parsed as OrderSubmitResponse.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.respone.OrderSubmitResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderSubmitRequest extends BaseRequest<OrderSubmitResponse>
{
	private OrderBaseInfo data;

	@Override
	public Part[] setPart()
	{
		// Signals no multipart parts with null, where the cancel, detail, list and pay requests
		// return an empty array.
		return null;
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		return new BasicNameValuePair("data",gson.toJson(data));
	}

	@Override
	public Class<OrderSubmitResponse> getResponseClass()
	{
		return OrderSubmitResponse.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "order/client/create";
	}

	public OrderBaseInfo getData()
	{
		return data;
	}

	public void setData(OrderBaseInfo data)
	{
		this.data = data;
	}
	
}
