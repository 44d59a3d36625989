/*
 * Sends an FBModel, serialized by Gson into the data parameter, to leapp/le.app.feedback and names
 * FBResponse as the reply type; no multipart parts are supplied.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.FBModel;
import com.bratabex.jihe.respone.FBResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FBRequest extends BaseRequest<FBResponse> {

	private FBModel data;

	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		// data is private and has only this accessor pair, so setData is the one way to fill it
		// before params are built; a null model goes out as the text null.
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<FBResponse> getResponseClass() {
		return FBResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "leapp/le.app.feedback";
	}

	public FBModel getData() {
		return data;
	}

	public void setData(FBModel data) {
		this.data = data;
	}

}
