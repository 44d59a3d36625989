/*
 * Same shape as the link-save request, but it targets leapp/le.exhibit.show and expects a
 * BaoliaoListResponse; the BaoliaoModel is sent as JSON in the data parameter.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.BaoliaoModel;
import com.bratabex.jihe.respone.BaoliaoListResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaoliaoListRequest extends BaseRequest<BaoliaoListResponse>{

	BaoliaoModel data;
	
	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		// A new Gson instance is built on every call, so the JSON reflects the model's fields at
		// the moment params are read, not at the time setData ran.
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<BaoliaoListResponse> getResponseClass() {
		return BaoliaoListResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "leapp/le.exhibit.show";
	}

	public BaoliaoModel getData() {
		return data;
	}

	public void setData(BaoliaoModel data) {
		this.data = data;
	}

}
