/*
 * Stand-in for the GeTui (igexin) push SDK, which no package registry serves: the constants of
 * the broadcasts the push stand-in sends to the app's receiver.
 */
package com.igexin.sdk;

public class PushConsts {

	/** Int extra naming what a "com.igexin.sdk.action.pushmessage" broadcast carries. */
	public static final String CMD_ACTION = "action";
	/** A push message: extra "payload" is a byte[]. */
	public static final int GET_MSG_DATA = 10001;
	/** The client id: extra "clientid" is a String. */
	public static final int GET_CLIENTID = 10002;
}
