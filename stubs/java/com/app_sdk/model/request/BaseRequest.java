// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.model.request;

import com.app_sdk.model.respone.BaseResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;

/**
 * One backend call: the path (relative to HttpUtil.URL_API), the "data" form pair, the multipart
 * parts for uploads and the class the reply is parsed into.
 */
public abstract class BaseRequest<T extends BaseResponse> {

	public abstract Part[] setPart();

	public abstract NameValuePair getParams();

	public abstract Class<T> getResponseClass();

	public abstract String getApiMethodName();

	/** The multipart parts of an upload, built by setPart(). */
	public Part[] getPartParams() {
		return setPart();
	}
}
