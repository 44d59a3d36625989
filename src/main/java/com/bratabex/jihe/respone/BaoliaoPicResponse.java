/*
 * Declares no members of its own; everything it holds comes from BaseResponse.
 */
package com.bratabex.jihe.respone;

import com.app_sdk.model.respone.BaseResponse;

public class BaoliaoPicResponse extends BaseResponse{
}
