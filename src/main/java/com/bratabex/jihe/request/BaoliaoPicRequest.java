/*
 * Multipart upload to leapp/le.exhibit.image.save that sends a picture file under the part name
 * img together with the BaoliaoModel as a UTF-8 JSON string part named data. getParams also offers
 * the same JSON as a name/value pair.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.google.gson.Gson;
import com.bratabex.jihe.model.BaoliaoModel;
import com.bratabex.jihe.respone.BaoliaoPicResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaoliaoPicRequest extends BaseRequest<BaoliaoPicResponse>{

	BaoliaoModel data;
	File picFile;
	
	@Override
	public Part[] setPart() {
		Part[] parts = null;
		ArrayList<Part> params = new ArrayList<Part>();
		try {
			// The file part is built first. If the file is missing, FilePart throws before the
			// data part is added, the exception is only printed, and the method returns an empty
			// array.
			params.add(new FilePart("img", picFile));
			params.add(new StringPart("data", new Gson()
					.toJson(data), "utf-8"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Sizing the array to the list lets toArray fill it in place rather than allocate another
		// one.
		parts = new Part[params.size()];
		parts = params.toArray(parts);

		return parts;
	}

	@Override
	public NameValuePair getParams() {
		return new BasicNameValuePair("data", new Gson().toJson(data));
	}

	@Override
	public Class<BaoliaoPicResponse> getResponseClass() {
		return BaoliaoPicResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "leapp/le.exhibit.image.save";
	}

	public BaoliaoModel getData() {
		return data;
	}

	public void setData(BaoliaoModel data) {
		this.data = data;
	}

	public File getPicFile() {
		return picFile;
	}

	public void setPicFile(File picFile) {
		this.picFile = picFile;
	}

}
