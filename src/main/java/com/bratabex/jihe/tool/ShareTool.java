package com.bratabex.jihe.tool;

import android.content.Intent;
import android.os.Handler;

import com.bratabex.jihe.BaseActivity;
import com.tencent.mm.sdk.WXLoginStub;

/**
 * Share and WeChat sign-in. Sharing goes through Android's share sheet as text; the WeChat calls
 * go through WXLoginStub (stand-in for the WeChat SDK).
 */
public class ShareTool {

	private BaseActivity activity;

	public ShareTool(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shares title, description and link as plain text. The image is not sent in a text share.
	 */
	public void proShare(String desc, String title, String shareLink, String imageUrl) {
		StringBuilder text = new StringBuilder();
		if (title != null) {
			text.append(title).append("\n");
		}
		if (desc != null) {
			text.append(desc).append("\n");
		}
		if (shareLink != null) {
			text.append(shareLink);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	public boolean isWXInstalled() {
		return WXLoginStub.isInstalled();
	}

	/**
	 * Replies to handler with what=1, obj=Map of the WeChat user info, or what=-1 on failure.
	 */
	public void doWXLogin(Handler handler) {
		WXLoginStub.login(handler);
	}
}
