/*
 * Hotel search request that sends a HotelSearchReqBean as JSON in the data parameter and reads the
 * reply as HotelResponse. Its endpoint defaults to leapp/le.hotel.search, but setServ_URL can
 * replace it for each instance.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.bean.HotelSearchReqBean;
import com.bratabex.jihe.respone.HotelResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HotelSearchRequest extends BaseRequest<HotelResponse> {

	private HotelSearchReqBean data;

	private String serv_URL;

	public HotelSearchRequest() {
		super();
	}

	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<HotelResponse> getResponseClass() {
		return HotelResponse.class;
	}

	@Override
	public String getApiMethodName() {
		// Any non-null serv_URL wins, even an empty one; passing null to setServ_URL restores the
		// default path.
		if (serv_URL != null) {
			return serv_URL;
		}
		return "leapp/le.hotel.search";
	}

	public void setServ_URL(String serv_URL) {
		this.serv_URL = serv_URL;
	}

	public HotelSearchReqBean getData() {
		return data;
	}

	public void setData(HotelSearchReqBean data) {
		this.data = data;
	}

}
