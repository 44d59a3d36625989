/*
 * Builds a coordinate-conversion request for the AMap REST service. getApiMethodName returns a
 * full URL that carries coordsys, output, locations and key as query parameters, and
 * AMapRestResponse is the class the reply is read into.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.bratabex.jihe.respone.AMapRestResponse;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;

public class AMapRestRequest extends BaseRequest<AMapRestResponse> {

	String url = "http://restapi.amap.com/v3/assistant/coordinate/convert?";
	String key = "YOUR_AMAP_API_KEY";
	
	String coordsys = "gps";

	String output = "json";
	
	String locations;//待转换坐标点

	public String getLocations() {
		return locations;
	}

	public void setLocations(String locations) {
		this.locations = locations;
	}

	@Override
	public Part[] setPart() {
		return null;
	}

	@Override
	public NameValuePair getParams() {
		return null;
	}

	@Override
	public Class<AMapRestResponse> getResponseClass() {
		return AMapRestResponse.class;
	}

	@Override
	public String getApiMethodName() {
		// locations is concatenated as it stands; if setLocations was never called, the query
		// carries the text null.
		return url+"coordsys="+coordsys+"&output="+output+"&locations="+locations+"&key="+key;
	}

	
}
