/*
 * Describes the order payment call, built the same way as the other order requests: setData stores
 * an OrderBaseInfo, getParams serializes it as JSON under the form field "data", and the reply is
 * read as OrderPayRespone.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.respone.OrderPayRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderPayRequest extends BaseRequest<OrderPayRespone>
{
	private OrderBaseInfo data;

	@Override
	public Part[] setPart()
	{
		return new Part[0];
	}
	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		// An unset data field becomes the JSON text null rather than an empty object.
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<OrderPayRespone> getResponseClass()
	{
		return OrderPayRespone.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "order/client/pay";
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
