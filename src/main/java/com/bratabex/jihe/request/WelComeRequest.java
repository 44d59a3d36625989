/*
 * Describes the init config call, which needs no input: it always sends the fixed JSON {} under
 * the form field "data" with no multipart parts, and parses the reply as WelComeRespone.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.bratabex.jihe.respone.WelComeRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelComeRequest extends BaseRequest<WelComeRespone>
{

	@Override
	public Part[] setPart()
	{
		return null;
	}

	@Override
	public NameValuePair getParams()
	{
		return new BasicNameValuePair("data", "{}");
	}

	@Override
	public Class<WelComeRespone> getResponseClass()
	{
		return WelComeRespone.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "leapp/le.init.config";
	}

	
}
