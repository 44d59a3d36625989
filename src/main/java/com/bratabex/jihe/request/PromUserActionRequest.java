/*
 * Describes the promotion user-action call, which sends only an id: setId records it and rebuilds
 * map as {"id": id}, and getParams serializes map, not the id field, into the form field "data";
 * the reply is read as PromUserActionResponse.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.respone.PromUserActionResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PromUserActionRequest extends BaseRequest<PromUserActionResponse>
{
	private String id;
	
 /**
  * Stays null until setId runs, so calling getParams before setId sends the text null.
  */
 Map<String,String> map;
	@Override
	public Part[] setPart()
	{
		return null;
	}

	@Override
	public NameValuePair getParams()
	{
		Gson gson = new Gson();
		return new BasicNameValuePair("data", gson.toJson(map));
	}

	@Override
	public Class<PromUserActionResponse> getResponseClass()
	{
		return PromUserActionResponse.class;
	}

	@Override
	public String getApiMethodName()
	{
		return "leapp/promotion.user.action.info";
	}
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
		// A fresh map on every call, so after setId("7") then setId("8") the payload is
		// {"id":"8"}.
		map=new HashMap<String, String>();
		map.put("id", id);
	}

}
