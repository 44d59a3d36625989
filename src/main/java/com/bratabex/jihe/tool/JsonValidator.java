package com.bratabex.jihe.tool;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Checks that a string (e.g. a push payload) is well-formed JSON before Gson reads it.
 */
public class JsonValidator {

	public static boolean validate(String json) {
		try {
			// Plain words parse as JSON strings in Gson's lenient mode, so only objects and
			// arrays count as JSON here.
			JsonElement element = JsonParser.parseString(json);
			return element.isJsonObject() || element.isJsonArray();
		} catch (RuntimeException e) {
			return false;
		}
	}
}
