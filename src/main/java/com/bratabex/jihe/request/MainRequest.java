/*
 * Fetches leapp/le.promotion.recommend with no caller input: the request holds no state, always
 * sends an empty JSON object as its data parameter, and expects a MainRespone.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.bratabex.jihe.respone.MainRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainRequest extends BaseRequest<MainRespone> {

	public MainRequest() {
		super();
	}

	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		// Where other requests serialize a model, this one passes a fixed empty object, so the
		// data key is still present.
		return new BasicNameValuePair("data", "{}");
	}

	@Override
	public Class<MainRespone> getResponseClass() {
		return MainRespone.class;
	}

	@Override
	public String getApiMethodName() {
		return "leapp/le.promotion.recommend";
	}

}
