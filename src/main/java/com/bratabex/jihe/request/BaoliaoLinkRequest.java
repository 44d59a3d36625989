/*
 * Request for the leapp/le.exhibit.link.save endpoint that sends a BaoliaoModel, serialized by
 * Gson, as the data parameter and names BaoliaoResponse as the reply type.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.BaoliaoModel;
import com.bratabex.jihe.respone.BaoliaoResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaoliaoLinkRequest extends BaseRequest<BaoliaoResponse>{

	BaoliaoModel data;
	
	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		// Gson writes a null data field as the text null, so setData should be called before the
		// params are built.
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<BaoliaoResponse> getResponseClass() {
		return BaoliaoResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "leapp/le.exhibit.link.save";
	}

	public BaoliaoModel getData() {
		return data;
	}

	public void setData(BaoliaoModel data) {
		this.data = data;
	}

}
