/*
 * Uploads a single image file as a multipart part named imageParamName to
 * leapp/le.user.upload.headerimg and reads the reply as ImageSubmitRespone. It sends no name/value
 * parameters, so getParams returns null.
 */
package com.bratabex.jihe.request;

import com.app_sdk.model.request.BaseRequest;
import com.bratabex.jihe.respone.ImageSubmitRespone;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;

public class ImageSubmitRequest extends BaseRequest<ImageSubmitRespone> {

	File imageFile;

	@Override
	public Part[] setPart() {
		Part[] parts = null;
		ArrayList<Part> params = new ArrayList<Part>();
		try {
			// If the file cannot be found, the exception is printed and swallowed, which leaves
			// the list empty, so the method returns a zero-length array rather than null.
			params.add(new FilePart("imageParamName", imageFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		parts = new Part[params.size()];
		parts = params.toArray(parts);

		return parts;
	}

	@Override
	public NameValuePair getParams() {
		return null;
	}

	@Override
	public Class<ImageSubmitRespone> getResponseClass() {
		return ImageSubmitRespone.class;
	}

	@Override
	public String getApiMethodName() {
		return "leapp/le.user.upload.headerimg";
	}

	public File getImageFile() {
		return imageFile;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

}
