/*
 * Describes the order cancellation call: the caller stores an OrderBaseInfo with setData,
 * getParams serializes it with Gson into one form field named "data", and the reply is parsed as
 * OrderCancelRespone. No multipart parts are sent.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.respone.OrderCancelRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderCancelRequest extends BaseRequest<OrderCancelRespone>
{
	private OrderBaseInfo data;
	
	public OrderBaseInfo getData()
	{
		return data;
	}

	public void setData(OrderBaseInfo data)
	{
		this.data = data;
	}

	@Override
	public Part[] setPart()
	{
		return new Part[0];
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		// If data was never set, Gson serializes null as the text null, so the field is still
		// sent.
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<OrderCancelRespone> getResponseClass()
	{
		return OrderCancelRespone.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "order/client/cancel";
	}

	
}
