// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.exception;

/** A request failure shown to the user (code 1 = empty reply, 4 = non-"0" status); the message is what is shown. */
public class CustomHttpException extends Exception {

	public CustomHttpException(int code, String msg) {
		super(msg);
	}
}
