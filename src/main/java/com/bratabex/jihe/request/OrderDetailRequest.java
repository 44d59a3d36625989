/*
 * Describes the order detail call: an OrderBaseInfo set with setData is serialized by Gson into
 * the single form field "data" and sent to the order info path, with the reply read as
 * OrderDetailRespone.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.respone.OrderDetailRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDetailRequest extends BaseRequest<OrderDetailRespone>
{
	private OrderBaseInfo data;

	@Override
	public Part[] setPart()
	{
		// Empty array, not null: this request carries no multipart parts.
		return new Part[0];
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<OrderDetailRespone> getResponseClass()
	{
		return OrderDetailRespone.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "order/client/info";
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
