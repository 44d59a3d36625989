/*
 * Request for leapp/le.hotel.price: a HotelReserveReqBean is turned into JSON and sent as the data
 * parameter, and the reply is read as a HotelReserveResponse.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.bean.HotelReserveReqBean;
import com.bratabex.jihe.respone.HotelReserveResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HotelReserveRequest extends BaseRequest<HotelReserveResponse> {

	/**
	 * The field is package-private, so classes in this package can assign it directly as well as
	 * through setData.
	 */
	HotelReserveReqBean data;

	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<HotelReserveResponse> getResponseClass() {
		return HotelReserveResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "leapp/le.hotel.price";
	}

	public HotelReserveReqBean getData() {
		return data;
	}

	public void setData(HotelReserveReqBean data) {
		this.data = data;
	}

}
