/*
 * Reuses the search bean HotelSearchReqBean but sends it to leapp/le.list.topic and expects a
 * HotelTopicRespone; the bean goes out as Gson JSON in the data parameter.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.bean.HotelSearchReqBean;
import com.bratabex.jihe.respone.HotelTopicRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HotelTopicRequest extends BaseRequest<HotelTopicRespone> {

	HotelSearchReqBean data;

	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<HotelTopicRespone> getResponseClass() {
		return HotelTopicRespone.class;
	}

	@Override
	public String getApiMethodName() {
		// Unlike HotelSearchRequest, this path is fixed, and no serv_URL override exists here.
		return "leapp/le.list.topic";
	}

	public HotelSearchReqBean getData() {
		return data;
	}

	public void setData(HotelSearchReqBean data) {
		this.data = data;
	}

}
