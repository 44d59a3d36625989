/*
 * Describes the order list call: the OrderListBean held in data is turned into JSON by Gson and
 * sent as the one form field "data", and the reply is parsed as OrderListRespone.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.bean.OrderListBean;
import com.bratabex.jihe.respone.OrderListRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderListRequest extends BaseRequest<OrderListRespone>
{

	private OrderListBean data;

	@Override
	public Part[] setPart()
	{
		return new Part[0];
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		// A new Gson is built on each call, and the JSON reflects data at the moment getParams
		// runs, so a later setData changes what is sent.
		return new BasicNameValuePair("data", gson.toJson(data));
	}

	@Override
	public Class<OrderListRespone> getResponseClass()
	{
		return OrderListRespone.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "order/client/list";
	}

	public OrderListBean getData()
	{
		return data;
	}

	public void setData(OrderListBean data)
	{
		this.data = data;
	}

	
	
}
