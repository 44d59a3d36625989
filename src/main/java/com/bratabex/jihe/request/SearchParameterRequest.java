/*
 * Describes the call that fetches search parameters: it always sends the fixed JSON {} as the form
 * field "data", and its endpoint path can be replaced per instance through setServ_URL; the reply
 * is parsed as SearchParameterRespone.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.bratabex.jihe.respone.SearchParameterRespone;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchParameterRequest extends BaseRequest<SearchParameterRespone>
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
	public Class<SearchParameterRespone> getResponseClass()
	{
		return SearchParameterRespone.class;
	}

	@Override
	public String getApiMethodName()
	{
		// falls back to the default path when no service URL was set
		return serv_URL == null ? "leapp/promotion.search.param"
				: serv_URL;
	}

	private String serv_URL;
	/**
	 * Example: setServ_URL(null) brings back the default path.
	 */
	public void setServ_URL(String serv_URL)
	{
		this.serv_URL = serv_URL;
	}
}
