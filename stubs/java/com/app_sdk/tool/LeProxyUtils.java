// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.tool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LeProxyUtils {

	/** The "sign" header: MD5 hex of userId, uuid, channel, apiVersion and the data JSON joined by "|". */
	public static String getSignData(String userId, String uuid, String channel, String apiVersion, String jsonData) {
		String text = userId + "|" + uuid + "|" + channel + "|" + apiVersion + "|" + jsonData;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
