/*
 * Stand-in for the Umeng update SDK (not served by any registry): the details of a new version.
 * The stand-in never reports one.
 */
package com.umeng.update;

public class UpdateResponse {
}
