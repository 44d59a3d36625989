/*
 * Stand-in for the Umeng update SDK (not served by any registry): the answer to an update check.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/** status: 0 update, 1 no update, 2 no wifi, 3 time out. */
	void onUpdateReturned(int status, UpdateResponse updateInfo);
}
