/*
 * Stand-in for the Umeng update SDK (not served by any registry): the details of a new version.
 */
package com.umeng.update;

public class UpdateResponse {

	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
